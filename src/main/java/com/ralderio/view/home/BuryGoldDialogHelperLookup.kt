/*
 * Hands out a BuryGoldDialogHelper by looking it up in the Koin root scope on each invocation,
 * using the qualifier and parameters given at construction.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.core.helper.dialog.BuryGoldDialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BuryGoldDialogHelperLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<BuryGoldDialogHelper> {
  override operator fun invoke(): BuryGoldDialogHelper {
    val koin: Koin = callbacks.getKoin()
    // A missing or mismatched definition makes Koin throw here, so callers never see null.
    return koin.rootScope.get(qualifier, parameters)
  }
}

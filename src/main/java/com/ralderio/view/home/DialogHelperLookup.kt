/*
 * Supplies a DialogHelper by querying the Koin root scope on every invocation with the stored
 * qualifier and parameters.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.core.helper.dialog.DialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DialogHelperLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<DialogHelper> {
  override operator fun invoke(): DialogHelper {
    // The component's Koin instance is looked up per call; a null qualifier selects the
    // unqualified definition.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

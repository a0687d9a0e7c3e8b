/*
 * Resolves an InAppPurchaseDialogHelper from the Koin root scope each time it is invoked,
 * forwarding the qualifier and parameters captured at construction.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InAppPurchaseDialogHelperLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<InAppPurchaseDialogHelper> {
  override operator fun invoke(): InAppPurchaseDialogHelper {
    // The Koin instance comes from the component on every call; an unmatched definition makes the
    // following get throw.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

/*
 * Supplies an AdsHelper on demand by resolving it from the Koin root scope each time it is
 * invoked.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.core.helper.ads.AdsHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AdsHelperLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<AdsHelper> {
  override operator fun invoke(): AdsHelper {
    val koin: Koin = callbacks.getKoin()
    // Nothing is cached here, so every call repeats the lookup; if no definition matches, Koin
    // throws rather than returning null.
    return koin.rootScope.get(qualifier, parameters)
  }
}

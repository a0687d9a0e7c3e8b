/*
 * Resolves an AdsObserver from the Koin root scope whenever invoked, passing the stored qualifier
 * and parameters through unchanged.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.observer.player.ads.AdsObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AdsObserverLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<AdsObserver> {
  override operator fun invoke(): AdsObserver {
    // The Koin instance is fetched on every call; whether the result is shared depends on how the
    // definition is declared.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

/*
 * Resolves a WheelObserver from the Koin root scope whenever invoked, forwarding the qualifier and
 * parameters captured at construction.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.observer.player.wheel.WheelObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WheelObserverLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<WheelObserver> {
  override operator fun invoke(): WheelObserver {
    // Koin is fetched from the component on every call; a null qualifier selects the unqualified
    // definition.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

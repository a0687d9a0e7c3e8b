/*
 * Resolves a ChestObserver from the Koin root scope each time it is invoked, with the qualifier
 * and parameters fixed when the lookup is built.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.observer.player.chests.ChestObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChestObserverLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<ChestObserver> {
  override operator fun invoke(): ChestObserver {
    val koin: Koin = callbacks.getKoin()
    // No instance is kept; each call asks Koin again, and a missing definition raises an
    // exception.
    return koin.rootScope.get(qualifier, parameters)
  }
}

/*
 * Hands out a SaleTimeObserver by looking it up in the Koin root scope each time it is invoked,
 * with fixed qualifier and parameters.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.observer.options.SaleTimeObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SaleTimeObserverLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<SaleTimeObserver> {
  override operator fun invoke(): SaleTimeObserver {
    // Each call fetches Koin again; sharing of the returned observer is governed by its
    // definition.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

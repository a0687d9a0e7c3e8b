/*
 * Koin factory function that builds a SaleTimeObserver, resolving its one dependency by type from
 * the scope and ignoring definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.SaleTimeObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaleTimeObserverDefinition : Function2<Scope, DefinitionParameters,
    SaleTimeObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SaleTimeObserver {
    return SaleTimeObserver(scope.get())
  }
}

/*
 * Koin factory function that creates a SaleImageObserver, supplying its single constructor
 * dependency through a by-type lookup in the given scope.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.SaleImageObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SaleImageObserverDefinition : Function2<Scope, DefinitionParameters,
    SaleImageObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SaleImageObserver {
    return SaleImageObserver(scope.get())
  }
}

/*
 * Koin factory function creating a TransactionsObserver, resolving both constructor arguments by
 * type from the scope that requests it, with parameters unused.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.TransactionsObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TransactionsObserverDefinition : Function2<Scope, DefinitionParameters,
    TransactionsObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): TransactionsObserver =
      TransactionsObserver(scope.get(), scope.get())
}

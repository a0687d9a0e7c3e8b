/*
 * Koin factory function building an EmailObserver from two dependencies, each resolved by type
 * from the scope; definition parameters are ignored.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.EmailObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailObserverDefinition : Function2<Scope, DefinitionParameters, EmailObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): EmailObserver =
      EmailObserver(scope.get(), scope.get())
}

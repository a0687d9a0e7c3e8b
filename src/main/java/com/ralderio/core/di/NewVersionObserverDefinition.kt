/*
 * Koin factory function that creates a NewVersionObserver, resolving its one constructor
 * dependency by type from the requesting scope and ignoring parameters.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.NewVersionObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NewVersionObserverDefinition : Function2<Scope, DefinitionParameters,
    NewVersionObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): NewVersionObserver =
      NewVersionObserver(scope.get())
}

/*
 * Koin factory function that builds a VersionObserver from one dependency resolved by type from
 * the requesting scope.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.VersionObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VersionObserverDefinition : Function2<Scope, DefinitionParameters, VersionObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): VersionObserver
      = VersionObserver(scope.get())
}

/*
 * Koin factory function that creates a new WalletsLocalObserver with no dependencies;
 * walletsLocalObserver registers it as a scoped definition.
 */
package com.ralderio.core.di

import com.ralderio.observer.WalletsLocalObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WalletsLocalObserverDefinition : Function2<Scope, DefinitionParameters,
    WalletsLocalObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): WalletsLocalObserver
      = WalletsLocalObserver()
}

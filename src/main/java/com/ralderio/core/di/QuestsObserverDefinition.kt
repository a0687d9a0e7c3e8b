/*
 * Koin factory function that builds a QuestsObserver from two dependencies, each resolved by type
 * from the calling scope.
 */
package com.ralderio.core.di

import com.ralderio.observer.quests.QuestsObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestsObserverDefinition : Function2<Scope, DefinitionParameters, QuestsObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestsObserver =
      QuestsObserver(scope.get(), scope.get())
}

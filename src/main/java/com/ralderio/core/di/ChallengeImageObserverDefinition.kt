/*
 * Koin factory function that creates a ChallengeImageObserver, resolving its single constructor
 * dependency by type from the scope passed in at lookup time.
 */
package com.ralderio.core.di

import com.ralderio.view.challenge.ChallengeImageObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChallengeImageObserverDefinition : Function2<Scope, DefinitionParameters,
    ChallengeImageObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ChallengeImageObserver {
    return ChallengeImageObserver(scope.get())
  }
}

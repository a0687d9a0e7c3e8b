/*
 * Koin factory function that builds a ChallengeBoardObserver from one dependency resolved by type
 * from the requesting scope, ignoring definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.view.challenge.ChallengeBoardObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChallengeBoardObserverDefinition : Function2<Scope, DefinitionParameters,
    ChallengeBoardObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ChallengeBoardObserver {
    return ChallengeBoardObserver(scope.get())
  }
}

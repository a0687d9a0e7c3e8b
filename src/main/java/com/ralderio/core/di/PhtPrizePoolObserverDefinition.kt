/*
 * Koin factory function building a PhtPrizePoolObserver; its single constructor argument is
 * resolved by type from the scope, and parameters go unused.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.PhtPrizePoolObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhtPrizePoolObserverDefinition : Function2<Scope, DefinitionParameters,
    PhtPrizePoolObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): PhtPrizePoolObserver =
      PhtPrizePoolObserver(scope.get())
}

/*
 * Koin factory function for JaldazoObserver that fills both constructor arguments with scope
 * lookups by type, leaving definition parameters unused.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.wallet.jaldazo.JaldazoObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object JaldazoObserverDefinition : Function2<Scope, DefinitionParameters,
    JaldazoObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): JaldazoObserver
      = JaldazoObserver(scope.get(), scope.get())
}

/*
 * Koin factory function that constructs a GoldWalletAmountObserver, resolving both constructor
 * arguments by their declared types from the scope that performs the lookup.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.wallet.gold.GoldWalletAmountObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GoldWalletAmountObserverDefinition : Function2<Scope, DefinitionParameters,
    GoldWalletAmountObserver> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): GoldWalletAmountObserver
      = GoldWalletAmountObserver(scope.get(), scope.get())
}

/*
 * Builds a TradesViewModel for Koin by resolving DatabaseReference, FirebaseAuth and
 * PlayerRepository from the scope and passing them positionally in that order.
 */
package com.ralderio.core.di

import com.ralderio.repository.PlayerRepository
import com.ralderio.view.trades.TradesViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object TradesViewModelDefinition : Function2<Scope, DefinitionParameters, TradesViewModel> {
  /**
   * All three lookups use a null qualifier, so unqualified bindings must be registered, and the
   * DefinitionParameters argument is ignored.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): TradesViewModel =
      TradesViewModel(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null),
      scope.get<PlayerRepository>(null, null))
}

/*
 * Builds a UsernameViewModel for Koin by resolving a DatabaseReference and then a FirebaseAuth
 * from the given scope and passing them to its constructor in that order.
 */
package com.ralderio.core.di

import com.ralderio.view.trades.UsernameViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object UsernameViewModelDefinition : Function2<Scope, DefinitionParameters, UsernameViewModel> {
  /**
   * Null qualifiers select the unqualified bindings, and the DefinitionParameters are not read.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): UsernameViewModel =
      UsernameViewModel(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null))
}

/*
 * Builds a ChallengeViewModel for Koin by resolving a DatabaseReference and then a FirebaseAuth
 * from the given scope and passing them to its constructor in that order.
 */
package com.ralderio.core.di

import com.ralderio.view.challenge.ChallengeViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object ChallengeViewModelDefinition : Function2<Scope, DefinitionParameters, ChallengeViewModel> {
  /**
   * Both lookups use null qualifiers, so the unqualified bindings are used, and the
   * DefinitionParameters are ignored.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): ChallengeViewModel =
      ChallengeViewModel(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null))
}

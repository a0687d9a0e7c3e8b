/*
 * Builds a PubViewModel for Koin from the DatabaseReference resolved in the given scope.
 */
package com.ralderio.core.di

import com.ralderio.view.pub.PubViewModel
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object PubViewModelDefinition : Function2<Scope, DefinitionParameters, PubViewModel> {
  /**
   * A null qualifier selects the unqualified DatabaseReference binding, and the
   * DefinitionParameters are not read.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): PubViewModel =
      PubViewModel(scope.get<DatabaseReference>(null, null))
}

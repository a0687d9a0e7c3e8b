/*
 * Builds a QuestsViewModel for Koin by resolving DatabaseReference, FirebaseAuth and
 * SecurePreferences from the scope and passing them positionally in that order.
 */
package com.ralderio.core.di

import com.ralderio.data.SecurePreferences
import com.ralderio.view.quests.QuestsViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object QuestsViewModelDefinition : Function2<Scope, DefinitionParameters, QuestsViewModel> {
  /**
   * Each lookup uses a null qualifier, so unqualified bindings are required, and the
   * DefinitionParameters are ignored.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestsViewModel =
      QuestsViewModel(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null),
      scope.get<SecurePreferences>(null, null))
}

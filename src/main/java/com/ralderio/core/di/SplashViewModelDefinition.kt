/*
 * Builds a SplashViewModel for Koin from SecurePreferences, DatabaseReference and FirebaseAuth
 * resolved in the given scope.
 */
package com.ralderio.core.di

import com.ralderio.data.SecurePreferences
import com.ralderio.view.splash.SplashViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object SplashViewModelDefinition : Function2<Scope, DefinitionParameters, SplashViewModel> {
  /**
   * Unlike the other view model definitions, SecurePreferences comes first here, matching the
   * constructor's positional order. Null qualifiers select the unqualified bindings.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): SplashViewModel =
      SplashViewModel(scope.get<SecurePreferences>(null, null), scope.get<DatabaseReference>(null,
      null), scope.get<FirebaseAuth>(null, null))
}

/*
 * Creates a ProfileViewModel with no dependencies.
 */
package com.ralderio.core.di

import com.ralderio.view.profile.ProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object ProfileViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileViewModel> {
  /**
   * Neither the scope nor the parameters are read, so each invocation just constructs a new
   * instance.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfileViewModel =
      ProfileViewModel()
}

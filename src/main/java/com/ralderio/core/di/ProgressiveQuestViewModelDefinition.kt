/*
 * Builds a ProgressiveQuestViewModel for Koin from the FirebaseAuth resolved in the given scope.
 */
package com.ralderio.core.di

import com.ralderio.view.quest.progressive.spinthewheel.ProgressiveQuestViewModel
import com.google.firebase.auth.FirebaseAuth
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The lookup uses a null qualifier, so an unqualified FirebaseAuth binding must exist, and the
 * incoming DefinitionParameters are ignored.
 */
public object ProgressiveQuestViewModelDefinition : Function2<Scope, DefinitionParameters, ProgressiveQuestViewModel> {
  /**
   * Only FirebaseAuth is injected.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): ProgressiveQuestViewModel =
      ProgressiveQuestViewModel(scope.get<FirebaseAuth>(null,
      null))
}

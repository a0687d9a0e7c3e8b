/*
 * Builds a CoinFlipQuestViewModel for Koin by resolving DatabaseReference, FirebaseAuth,
 * SecurePreferences and MainServerRepository from the scope and passing them positionally in that
 * order.
 */
package com.ralderio.core.di

import com.ralderio.data.SecurePreferences
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.quest.progressive.coinflip.CoinFlipQuestViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Every lookup passes a null qualifier and null parameters, so only the unqualified binding of
 * each type is used, and the incoming DefinitionParameters are never read.
 */
public object CoinFlipQuestViewModelDefinition : Function2<Scope, DefinitionParameters, CoinFlipQuestViewModel> {
  /**
   * MainServerRepository must be registered in a loaded module, or creating this model throws.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): CoinFlipQuestViewModel =
      CoinFlipQuestViewModel(scope.get<DatabaseReference>(null,
      null), scope.get<FirebaseAuth>(null, null), scope.get<SecurePreferences>(null, null),
      scope.get<MainServerRepository>(null, null))
}

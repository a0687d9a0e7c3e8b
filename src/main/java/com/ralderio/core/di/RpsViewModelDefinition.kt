/*
 * Builds an RpsViewModel for Koin from six scope lookups, namely DatabaseReference, FirebaseAuth,
 * InAppBillingHelper, InAppPurchaseRepository, SecurePreferences and MainServerRepository, passed
 * to the constructor in exactly that order.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.rock.RpsViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object RpsViewModelDefinition : Function2<Scope, DefinitionParameters, RpsViewModel> {
  /**
   * Every lookup uses a null qualifier, so an unqualified binding of each of the six types must be
   * loaded before this runs, and the DefinitionParameters are never read.
   */
  public override fun invoke(scope: Scope, parameters: DefinitionParameters): RpsViewModel =
      RpsViewModel(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null),
      scope.get<InAppBillingHelper>(null, null), scope.get<InAppPurchaseRepository>(null, null),
      scope.get<SecurePreferences>(null, null), scope.get<MainServerRepository>(null, null))
}

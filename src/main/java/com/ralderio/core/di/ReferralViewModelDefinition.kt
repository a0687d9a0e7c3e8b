/*
 * Koin definition lambda constructing a ReferralViewModel from a DatabaseReference and
 * FirebaseAuth resolved in the scope.
 */
package com.ralderio.core.di

import com.ralderio.view.referrals.ReferralViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

/**
 * The passed DefinitionParameters are ignored, so callers cannot override either dependency.
 */
val ReferralViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    ReferralViewModel(scope.get<DatabaseReference>(), scope.get<FirebaseAuth>())
}

/*
 * Builds a ReferralFirstTimeObserver for Koin by resolving DatabaseReference and then FirebaseAuth
 * from the requesting scope and handing both to its constructor.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.referrals.ReferralFirstTimeObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReferralFirstTimeObserverDefinition : Function2<Scope, DefinitionParameters, ReferralFirstTimeObserver> {
    /**
     * The lookups pass no qualifier or parameters, so a missing type-only binding for either
     * dependency makes this resolution fail.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReferralFirstTimeObserver = ReferralFirstTimeObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

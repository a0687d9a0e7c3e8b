/*
 * Builds a ReferralCodeObserver for Koin. The requesting scope supplies the unqualified
 * DatabaseReference and FirebaseAuth, which go to the constructor in that order.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.referrals.ReferralCodeObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReferralCodeObserverDefinition : Function2<Scope, DefinitionParameters, ReferralCodeObserver> {
    /**
     * Both dependencies are looked up by type with no qualifier or parameters, so a matching
     * binding must be reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReferralCodeObserver = ReferralCodeObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

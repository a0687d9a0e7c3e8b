/*
 * Constructs a ReferralPlayersInvitedObserver for Koin, giving it the DatabaseReference and
 * FirebaseAuth resolved from the calling scope.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.referrals.ReferralPlayersInvitedObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReferralPlayersInvitedObserverFactory : Function2<Scope, DefinitionParameters, ReferralPlayersInvitedObserver> {
    /**
     * The dependencies are looked up each time this runs, not when the module is set up, so they
     * only need to be registered by the first request.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReferralPlayersInvitedObserver =
        ReferralPlayersInvitedObserver(
            scope.get<DatabaseReference>(),
            scope.get<FirebaseAuth>()
        )
}

/*
 * Provides Koin with a ReferralRewardsObserver built from the scope's DatabaseReference and
 * FirebaseAuth, in the same way as the other observer factories.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.referrals.rewards.ReferralRewardsObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReferralRewardsObserverFactory : Function2<Scope, DefinitionParameters, ReferralRewardsObserver> {
    /**
     * If either dependency has no definition, scope.get throws and no observer is produced.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReferralRewardsObserver =
        ReferralRewardsObserver(
            scope.get<DatabaseReference>(),
            scope.get<FirebaseAuth>()
        )
}

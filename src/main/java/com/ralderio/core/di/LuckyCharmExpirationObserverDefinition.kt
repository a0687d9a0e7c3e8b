/*
 * Builds a LuckyCharmExpirationObserver for Koin. It resolves DatabaseReference first and
 * FirebaseAuth second from the calling scope, matching the constructor's argument order.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.LuckyCharmExpirationObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LuckyCharmExpirationObserverDefinition : Function2<Scope, DefinitionParameters, LuckyCharmExpirationObserver> {
    /**
     * The lookups carry no qualifier or parameters, so resolution fails unless an unqualified
     * binding of each type is reachable.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LuckyCharmExpirationObserver = LuckyCharmExpirationObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

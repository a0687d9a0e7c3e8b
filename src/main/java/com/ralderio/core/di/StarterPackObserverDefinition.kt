/*
 * Builds a StarterPackObserver for Koin. It resolves the unqualified DatabaseReference and
 * FirebaseAuth from the calling scope and passes them in that order.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.StarterPackObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StarterPackObserverDefinition : Function2<Scope, DefinitionParameters, StarterPackObserver> {
    /**
     * Dependencies are fetched by type only, with no definition parameters forwarded.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StarterPackObserver = StarterPackObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

/*
 * Builds an AdsObserver for Koin by resolving the DatabaseReference and FirebaseAuth bindings from
 * the requesting scope and passing them to the constructor in that order.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.ads.AdsObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdsObserverDefinition : Function2<Scope, DefinitionParameters, AdsObserver> {
    /**
     * No qualifier or parameters are given, so each dependency is looked up by its type alone.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdsObserver = AdsObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

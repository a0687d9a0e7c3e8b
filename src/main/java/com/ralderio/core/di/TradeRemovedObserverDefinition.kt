/*
 * Builds a TradeRemovedObserver for Koin from the requesting scope's DatabaseReference; unlike
 * most of these definitions, it takes no FirebaseAuth.
 */
package com.ralderio.core.di

import com.ralderio.observer.trades.TradeRemovedObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TradeRemovedObserverDefinition : Function2<Scope, DefinitionParameters, TradeRemovedObserver> {
    /**
     * The DatabaseReference is resolved by type, with neither a qualifier nor parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TradeRemovedObserver = TradeRemovedObserver(scope.get<DatabaseReference>(qualifier = null, parameters = null))
}

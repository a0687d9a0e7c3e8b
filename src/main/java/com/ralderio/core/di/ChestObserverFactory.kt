/*
 * Builds a ChestObserver for Koin from the DatabaseReference and FirebaseAuth resolved in the
 * current scope.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.chests.ChestObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChestObserverFactory : Function2<Scope, DefinitionParameters, ChestObserver> {
    /**
     * Each scope.get throws a Koin resolution error if its type has no definition in the graph;
     * the parameters stay unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChestObserver =
        ChestObserver(scope.get<DatabaseReference>(), scope.get<FirebaseAuth>())
}

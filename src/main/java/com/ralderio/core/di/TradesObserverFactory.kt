/*
 * Supplies a TradesObserver built around the DatabaseReference from the Koin scope; unlike the
 * player observers, it takes no FirebaseAuth.
 */
package com.ralderio.core.di

import com.ralderio.observer.trades.TradesObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TradesObserverFactory : Function2<Scope, DefinitionParameters, TradesObserver> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TradesObserver =
        TradesObserver(scope.get<DatabaseReference>())
}

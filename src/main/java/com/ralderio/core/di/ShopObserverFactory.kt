/*
 * Builds a ShopObserver for Koin, passing only the DatabaseReference resolved from the scope and
 * ignoring the definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.observer.ShopObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShopObserverFactory : Function2<Scope, DefinitionParameters, ShopObserver> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ShopObserver =
        ShopObserver(scope.get<DatabaseReference>())
}

/*
 * Builds a BadgeObserver for Koin from the DatabaseReference and FirebaseAuth bound in the
 * requesting scope, passing them to the constructor in that order.
 */
package com.ralderio.core.di

import com.ralderio.observer.badges.BadgeObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BadgeObserverDefinition : Function2<Scope, DefinitionParameters, BadgeObserver> {
    /**
     * Both lookups use no qualifier or parameters, so a type-only binding must exist for each.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BadgeObserver = BadgeObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

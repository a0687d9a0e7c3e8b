/*
 * Builds a RockObserver for Koin from the DatabaseReference and FirebaseAuth found in the
 * requesting scope, in constructor order.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.rock.RockObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RockObserverDefinition : Function2<Scope, DefinitionParameters, RockObserver> {
    /**
     * Neither lookup uses a qualifier or parameters, so each resolves by type alone.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RockObserver = RockObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

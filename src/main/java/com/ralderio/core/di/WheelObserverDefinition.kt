/*
 * Builds a WheelObserver for Koin by resolving the DatabaseReference and FirebaseAuth from the
 * requesting scope, in the order its constructor expects.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.wheel.WheelObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WheelObserverDefinition : Function2<Scope, DefinitionParameters, WheelObserver> {
    /**
     * The lookups use no qualifier or parameters, so each type needs its own unqualified binding.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WheelObserver = WheelObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

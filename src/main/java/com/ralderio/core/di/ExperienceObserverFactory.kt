/*
 * Supplies Koin with an ExperienceObserver built from the DatabaseReference and FirebaseAuth
 * registered in the same graph.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.stats.ExperienceObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExperienceObserverFactory : Function2<Scope, DefinitionParameters, ExperienceObserver> {
    /**
     * The arguments are passed by position with the database first, so reordering the constructor
     * means changing this call too.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExperienceObserver =
        ExperienceObserver(scope.get<DatabaseReference>(), scope.get<FirebaseAuth>())
}

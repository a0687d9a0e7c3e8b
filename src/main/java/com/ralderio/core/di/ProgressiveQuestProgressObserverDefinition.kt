/*
 * Builds a ProgressiveQuestProgressObserver for Koin by pulling the unqualified DatabaseReference
 * and FirebaseAuth from the requesting scope, in the order the constructor takes them.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.quests.ProgressiveQuestProgressObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProgressiveQuestProgressObserverDefinition : Function2<Scope, DefinitionParameters, ProgressiveQuestProgressObserver> {
    /**
     * No definition parameters are forwarded to the lookups, so both dependencies must be
     * resolvable by their type alone when this runs.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProgressiveQuestProgressObserver = ProgressiveQuestProgressObserver(
        scope.get<DatabaseReference>(qualifier = null, parameters = null),
        scope.get<FirebaseAuth>(qualifier = null, parameters = null)
    )
}

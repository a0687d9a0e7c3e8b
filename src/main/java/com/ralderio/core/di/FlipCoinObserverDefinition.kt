/*
 * Koin definition for FlipCoinObserver that resolves the unqualified DatabaseReference and then
 * the unqualified FirebaseAuth from the scope, in that order, and passes both to the constructor;
 * the parameters are unused.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.quests.FlipCoinObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FlipCoinObserverDefinition : Function2<Scope, DefinitionParameters, FlipCoinObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): FlipCoinObserver {
		return FlipCoinObserver(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null))
	}
}

/*
 * Koin definition that constructs a LevelObserver from the scope's default DatabaseReference and
 * FirebaseAuth; the passed DefinitionParameters are not read.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.stats.LevelObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LevelObserverFactory : Function2<Scope, DefinitionParameters, LevelObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): LevelObserver {
		return LevelObserver(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null))
	}
}

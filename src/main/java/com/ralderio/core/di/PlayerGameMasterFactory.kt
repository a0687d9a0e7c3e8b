/*
 * Koin factory that fetches the scope's default DatabaseReference and FirebaseAuth into locals and
 * passes them, in that order, to the PlayerGameMaster constructor.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.PlayerGameMaster
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlayerGameMasterFactory : Function2<Scope, DefinitionParameters, PlayerGameMaster> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): PlayerGameMaster {
		// If either type has no binding, Koin throws here, before any PlayerGameMaster is built.
		val databaseref = scope.get<DatabaseReference>(null, null)
		val firebaseauth = scope.get<FirebaseAuth>(null, null)
		return PlayerGameMaster(databaseref,firebaseauth)
	}
}

/*
 * Koin factory that builds PlayerVIP from the requesting scope's unqualified DatabaseReference and
 * FirebaseAuth; parameters passed to the definition are ignored.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.PlayerVIP
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlayerVIPFactory : Function2<Scope, DefinitionParameters, PlayerVIP> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): PlayerVIP {
		// These are resolved before construction, the database reference first and then auth.
		val databaseref = scope.get<DatabaseReference>(null, null)
		val firebaseauth = scope.get<FirebaseAuth>(null, null)
		return PlayerVIP(databaseref,firebaseauth)
	}
}

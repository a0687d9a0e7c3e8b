/*
 * Koin factory that resolves DatabaseReference and FirebaseAuth from the requesting scope and
 * hands them, database first, to the GameMasterExpiry constructor.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.GameMasterExpiry
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GameMasterExpiryFactory : Function2<Scope, DefinitionParameters, GameMasterExpiry> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GameMasterExpiry {
		// Both lookups use a null qualifier and no parameters, so only the default bindings of
		// these two types are used.
		val databaseref = scope.get<DatabaseReference>(null, null)
		val firebaseauth = scope.get<FirebaseAuth>(null, null)
		return GameMasterExpiry(databaseref,firebaseauth)
	}
}

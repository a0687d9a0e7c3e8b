/*
 * Koin factory that resolves the default DatabaseReference and FirebaseAuth from the requesting
 * scope and passes them to VipExpiry, database reference first; the parameters argument is unused.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.VipExpiry
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VipExpiryFactory : Function2<Scope, DefinitionParameters, VipExpiry> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): VipExpiry {
		val databaseref = scope.get<DatabaseReference>(null, null)
		val firebaseauth = scope.get<FirebaseAuth>(null, null)
		return VipExpiry(databaseref,firebaseauth)
	}
}

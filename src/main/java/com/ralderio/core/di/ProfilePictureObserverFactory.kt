/*
 * Koin definition that hands ProfilePictureObserver the scope's default DatabaseReference and
 * FirebaseAuth, resolved left to right in the constructor call; the definition parameters are not
 * used.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.details.ProfilePictureObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfilePictureObserverFactory : Function2<Scope, DefinitionParameters, ProfilePictureObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfilePictureObserver {
		return ProfilePictureObserver(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null))
	}
}

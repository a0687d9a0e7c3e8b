/*
 * Koin definition that builds an OpenedChestsObserver from the default DatabaseReference and
 * FirebaseAuth in the calling scope, and leaves the DefinitionParameters argument unread.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.stats.OpenedChestsObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OpenedChestsObserverFactory : Function2<Scope, DefinitionParameters, OpenedChestsObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): OpenedChestsObserver {
		return OpenedChestsObserver(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null))
	}
}

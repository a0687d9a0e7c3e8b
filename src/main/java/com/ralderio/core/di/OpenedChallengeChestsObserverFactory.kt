/*
 * Koin definition for OpenedChallengeChestsObserver that takes both constructor arguments from the
 * requesting scope, DatabaseReference first and FirebaseAuth second, each looked up without a
 * qualifier; the definition parameters go unused.
 */
package com.ralderio.core.di

import com.ralderio.observer.player.stats.OpenedChallengeChestsObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OpenedChallengeChestsObserverFactory : Function2<Scope, DefinitionParameters, OpenedChallengeChestsObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): OpenedChallengeChestsObserver {
		return OpenedChallengeChestsObserver(scope.get<DatabaseReference>(null, null), scope.get<FirebaseAuth>(null, null))
	}
}

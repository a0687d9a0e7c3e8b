/*
 * Koin definition that builds a DepositsTronObserver around the scope's unqualified
 * DatabaseReference; the DefinitionParameters argument is never read, so any parameters the caller
 * passes have no effect.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.DepositsTronObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DepositsTronObserverDefinition : Function2<Scope, DefinitionParameters, DepositsTronObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): DepositsTronObserver {
		return DepositsTronObserver(scope.get<DatabaseReference>(null, null))
	}
}

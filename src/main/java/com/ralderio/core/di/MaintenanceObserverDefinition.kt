/*
 * Koin definition that creates a MaintenanceObserver holding only the scope's default
 * DatabaseReference; it needs no FirebaseAuth and ignores the definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.MaintenanceObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaintenanceObserverDefinition : Function2<Scope, DefinitionParameters, MaintenanceObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MaintenanceObserver {
		return MaintenanceObserver(scope.get<DatabaseReference>(null, null))
	}
}

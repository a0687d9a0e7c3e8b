/*
 * Supplies Koin with a DepositsObserver built from the DatabaseReference resolved in the
 * requesting scope; the definition parameters are never read.
 */
package com.ralderio.core.di

import com.ralderio.observer.options.DepositsObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DepositsObserverDefinition : Function2<Scope, DefinitionParameters, DepositsObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): DepositsObserver {
		// A null qualifier and null parameters select the unqualified DatabaseReference binding.
		return DepositsObserver(scope.get<DatabaseReference>(null, null))
	}
}

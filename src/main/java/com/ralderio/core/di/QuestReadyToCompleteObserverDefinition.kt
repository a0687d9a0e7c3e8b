/*
 * Koin definition that creates a QuestReadyToCompleteObserver with no dependencies and ignores
 * both the scope and the parameters; QuestReadyToCompleteObserverRegistration installs it as a
 * scoped bean.
 */
package com.ralderio.core.di

import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestReadyToCompleteObserverDefinition : Function2<Scope, DefinitionParameters, QuestReadyToCompleteObserver> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestReadyToCompleteObserver {
		return QuestReadyToCompleteObserver()
	}
}

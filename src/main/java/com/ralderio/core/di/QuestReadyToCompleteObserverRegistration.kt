/*
 * Registers QuestReadyToCompleteObserver as a scoped bean in a Koin ScopeSet by building a
 * BeanDefinition tied to the set's qualifier and attaching QuestReadyToCompleteObserverDefinition
 * as its factory. It then declares the definition and checks the set's definitions for an equal
 * entry before adding it.
 */
package com.ralderio.core.di

import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.error.DefinitionOverrideException
import org.koin.dsl.ScopeSet

internal object QuestReadyToCompleteObserverRegistration : Function1<ScopeSet, Unit> {
	override fun invoke(scopeSet: ScopeSet) {
		// There is no bean qualifier; the second argument binds the definition to the scope set's
		// qualifier.
		val beanDefinition = BeanDefinition<QuestReadyToCompleteObserver>(
				null,
				scopeSet.qualifier,
				QuestReadyToCompleteObserver::class
			)
		beanDefinition.definition = QuestReadyToCompleteObserverDefinition
		// The Scoped kind yields one instance for each scope instance.
		beanDefinition.kind = Kind.Scoped
		// Options(false, false) means the bean is not created at start and is not marked to
		// override an existing definition.
		scopeSet.declareDefinition(beanDefinition, Options(false,false))
		// a scope may hold each definition only once
		if (scopeSet.definitions.contains(beanDefinition)) {
			throw DefinitionOverrideException("Can't add definition $beanDefinition for scope ${scopeSet.qualifier} as it already exists")
		}
		scopeSet.definitions.add(beanDefinition)
	}
}

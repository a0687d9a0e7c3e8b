/*
 * Adds a scoped WalletsLocalObserver entry, whose instances come from
 * WalletsLocalObserverDefinition, to a Koin scope set and rejects a duplicate entry.
 */
package com.ralderio.core.di

import com.ralderio.observer.WalletsLocalObserver
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.error.DefinitionOverrideException
import org.koin.dsl.ScopeSet

// Registers WalletsLocalObserver as a scoped definition in this scope set.
internal fun ScopeSet.walletsLocalObserver() {
  // Takes this scope set's qualifier, so the observer is looked up through that scope.
  val beanDefinition: BeanDefinition<WalletsLocalObserver> = BeanDefinition(null, this.qualifier, WalletsLocalObserver::class)
  beanDefinition.definition = WalletsLocalObserverDefinition
  beanDefinition.kind = Kind.Scoped
  this.declareDefinition(beanDefinition, Options(false, false))
  // A matching entry already in the set throws DefinitionOverrideException before the add, so
  // calling this twice on one scope set fails rather than adding a second entry.
  if (this.definitions.contains(beanDefinition)) {
    throw DefinitionOverrideException("Can't add definition " + beanDefinition + " for scope " + this.qualifier + " as it already exists")
  }
  this.definitions.add(beanDefinition)
}

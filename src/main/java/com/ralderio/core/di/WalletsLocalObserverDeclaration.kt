package com.ralderio.core.di

import com.ralderio.observer.WalletsLocalObserver
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeSet

// Registers WalletsLocalObserver as a scoped definition in this scope set.
internal fun ScopeSet.walletsLocalObserver() {
  val definition: (Scope.(DefinitionParameters) -> WalletsLocalObserver) = WalletsLocalObserverDefinition
  // No qualifier, so the observer is found by type alone within this scope.
  val qualifier: Qualifier? = null
  val scopeQualifier: Qualifier = this.qualifier
  val create: BeanDefinition<WalletsLocalObserver> = BeanDefinition(qualifier, scopeQualifier, WalletsLocalObserver::class)
  create.definition = definition
  // Scoped kind keeps one instance per scope instance.
  create.kind = Kind.Scoped
  // Not created at start, and not allowed to override an existing definition.
  this.declareDefinition(create, Options(false, false))
  // An equal definition already present in this scope set throws rather than being replaced.
  if (this.definitions.contains(create)) {
    throw DefinitionOverrideException("Can't add definition " + create + " for scope " + this.qualifier + " as it already exists")
  }
  this.definitions.add(create)
}

/*
 * Registers the QrCodeObserver factory as a scoped definition, one instance per scope.
 */
package com.ralderio.core.di

import org.koin.dsl.ScopeSet

internal object QrCodeObserverRegistration : Function1<ScopeSet, Unit> {
    override fun invoke(scopeSet: ScopeSet) {
        scopeSet.scoped(definition = QrCodeObserverDefinition)
    }
}

/*
 * Creates a QrCodeObserver with its no-argument constructor, so the scope and parameters it is
 * handed are not read.
 */
package com.ralderio.core.di

import com.ralderio.observer.QrCodeObserver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QrCodeObserverDefinition : Function2<Scope, DefinitionParameters, QrCodeObserver> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QrCodeObserver = QrCodeObserver()
}

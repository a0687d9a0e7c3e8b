/*
 * Builds a ChatObserver for Koin by taking the DatabaseReference out of the resolving scope; the
 * definition parameters are never read.
 */
package com.ralderio.core.di

import com.ralderio.observer.chat.ChatObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatObserverFactory : Function2<Scope, DefinitionParameters, ChatObserver> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ChatObserver =
        ChatObserver(scope.get<DatabaseReference>())
}

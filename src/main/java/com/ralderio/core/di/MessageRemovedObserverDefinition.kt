/*
 * Builds a MessageRemovedObserver for Koin from the single DatabaseReference binding in the
 * requesting scope; unlike most of these definitions, it needs no FirebaseAuth.
 */
package com.ralderio.core.di

import com.ralderio.observer.chat.MessageRemovedObserver
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessageRemovedObserverDefinition : Function2<Scope, DefinitionParameters, MessageRemovedObserver> {
    /**
     * The DatabaseReference is resolved by type only, without a qualifier or parameters.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MessageRemovedObserver = MessageRemovedObserver(scope.get<DatabaseReference>(qualifier = null, parameters = null))
}

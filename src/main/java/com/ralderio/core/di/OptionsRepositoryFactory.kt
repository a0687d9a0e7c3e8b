/*
 * Creates an OptionsRepository backed by the DatabaseReference from the Koin scope.
 */
package com.ralderio.core.di

import com.ralderio.repository.OptionsRepository
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OptionsRepositoryFactory : Function2<Scope, DefinitionParameters, OptionsRepository> {
    /**
     * PlayerRepositoryFactory also resolves this type, so it must stay registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OptionsRepository =
        OptionsRepository(scope.get<DatabaseReference>())
}

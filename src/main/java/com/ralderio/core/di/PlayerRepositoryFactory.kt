/*
 * Builds a PlayerRepository from three graph entries: the DatabaseReference, FirebaseAuth and an
 * OptionsRepository.
 */
package com.ralderio.core.di

import com.ralderio.repository.OptionsRepository
import com.ralderio.repository.PlayerRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlayerRepositoryFactory : Function2<Scope, DefinitionParameters, PlayerRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlayerRepository =
        PlayerRepository(
            scope.get<DatabaseReference>(),
            scope.get<FirebaseAuth>(),
            scope.get<OptionsRepository>()
        )
}

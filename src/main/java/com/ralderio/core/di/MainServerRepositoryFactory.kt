/*
 * Returns a new MainServerRepository on each call, taking no dependencies from the Koin scope and
 * ignoring any definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.repository.MainServerRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainServerRepositoryFactory : Function2<Scope, DefinitionParameters, MainServerRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MainServerRepository =
        MainServerRepository()
}

/*
 * Constructs a GooglePlayGamesHelper with no constructor arguments each time Koin invokes it.
 * Neither the scope nor the parameters are read.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GooglePlayGamesHelperDefinition : (Scope, DefinitionParameters) -> GooglePlayGamesHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GooglePlayGamesHelper =
        GooglePlayGamesHelper()
}

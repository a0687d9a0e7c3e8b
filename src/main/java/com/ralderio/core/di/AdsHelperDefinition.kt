package com.ralderio.core.di

import com.ralderio.core.helper.ads.AdsHelper
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdsHelperDefinition : (Scope, DefinitionParameters) -> AdsHelper {
    /**
     * Receives the database root reference registered as a single in dataModuleDeclaration.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdsHelper =
        AdsHelper(scope.get<DatabaseReference>())
}

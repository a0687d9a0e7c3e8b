/*
 * Wraps the RootBeer instance resolved from the scope in a new SecurityHelper. Koin throws at
 * resolution if no RootBeer definition is registered.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.SecurityHelper
import com.scottyab.rootbeer.RootBeer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SecurityHelperDefinition : (Scope, DefinitionParameters) -> SecurityHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SecurityHelper =
        SecurityHelper(scope.get<RootBeer>())
}

/*
 * Builds a PatchBadgesHelper with no arguments on each Koin invocation, ignoring both the scope
 * and the supplied definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.view.patchbadges.PatchBadgesHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PatchBadgesHelperDefinition : (Scope, DefinitionParameters) -> PatchBadgesHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PatchBadgesHelper =
        PatchBadgesHelper()
}

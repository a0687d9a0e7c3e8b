/*
 * Koin definition that produces a new ExperienceHelper on each invocation, with no scope
 * dependencies and no use of the parameters.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.ExperienceHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExperienceHelperDefinition : (Scope, DefinitionParameters) -> ExperienceHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExperienceHelper =
        ExperienceHelper()
}

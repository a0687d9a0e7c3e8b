/*
 * Supplies Koin with a freshly constructed PermissionHelper on each invocation. No dependencies
 * are resolved, and the parameters are ignored.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.PermissionHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PermissionHelperDefinition : (Scope, DefinitionParameters) -> PermissionHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PermissionHelper =
        PermissionHelper()
}

/*
 * Builds a fresh AboutDialogHelper each time Koin invokes it. It reads nothing from the scope and
 * ignores the definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.dialog.AboutDialogHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AboutDialogHelperDefinition : (Scope, DefinitionParameters) -> AboutDialogHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AboutDialogHelper =
        AboutDialogHelper()
}

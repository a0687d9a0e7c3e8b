/*
 * Creates a new HintPopupWindowHelper on each invocation, using neither the scope's registered
 * instances nor the passed definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.HintPopupWindowHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HintPopupWindowHelperDefinition : (Scope, DefinitionParameters) -> HintPopupWindowHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HintPopupWindowHelper =
        HintPopupWindowHelper()
}

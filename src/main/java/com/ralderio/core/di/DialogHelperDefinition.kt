/*
 * Builds a plain DialogHelper on each invocation. The Boost and BuryGold dialog definitions pull
 * it from the scope instead of constructing their own.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.dialog.DialogHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DialogHelperDefinition : (Scope, DefinitionParameters) -> DialogHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DialogHelper =
        DialogHelper()
}

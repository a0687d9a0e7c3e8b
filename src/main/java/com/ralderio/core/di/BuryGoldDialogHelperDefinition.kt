/*
 * Creates a BuryGoldDialogHelper that wraps the DialogHelper resolved from the scope. Resolution
 * throws if no DialogHelper definition exists, and the definition parameters are ignored.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.dialog.BuryGoldDialogHelper
import com.ralderio.core.helper.dialog.DialogHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BuryGoldDialogHelperDefinition : (Scope, DefinitionParameters) -> BuryGoldDialogHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BuryGoldDialogHelper =
        BuryGoldDialogHelper(scope.get<DialogHelper>())
}

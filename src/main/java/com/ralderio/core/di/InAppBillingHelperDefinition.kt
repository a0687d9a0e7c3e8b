/*
 * Koin definition that returns a new, argument-free InAppBillingHelper whenever it is invoked. The
 * scope and the definition parameters are left unused.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InAppBillingHelperDefinition : (Scope, DefinitionParameters) -> InAppBillingHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InAppBillingHelper =
        InAppBillingHelper()
}

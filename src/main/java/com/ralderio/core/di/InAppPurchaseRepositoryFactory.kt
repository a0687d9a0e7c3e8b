/*
 * Creates an InAppPurchaseRepository with its no-argument constructor; it resolves nothing from
 * the scope and ignores the definition parameters.
 */
package com.ralderio.core.di

import com.ralderio.repository.InAppPurchaseRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InAppPurchaseRepositoryFactory : Function2<Scope, DefinitionParameters, InAppPurchaseRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InAppPurchaseRepository =
        InAppPurchaseRepository()
}

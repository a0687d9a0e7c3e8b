/*
 * Builds a WithdrawHelper from the FirebaseFunctions singleton and a scope-resolved
 * PlayerRepository, the same dependencies RemoveHelperDefinition uses. If either is missing,
 * resolution throws.
 */
package com.ralderio.core.di

import com.ralderio.repository.PlayerRepository
import com.ralderio.view.withdraw.WithdrawHelper
import com.google.firebase.functions.FirebaseFunctions
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WithdrawHelperDefinition : (Scope, DefinitionParameters) -> WithdrawHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WithdrawHelper =
        WithdrawHelper(scope.get<FirebaseFunctions>(), scope.get<PlayerRepository>())
}

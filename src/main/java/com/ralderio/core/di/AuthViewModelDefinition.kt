/*
 * Koin definition lambda that builds an AuthViewModel, ignoring both its arguments.
 */
package com.ralderio.core.di

import com.ralderio.view.auth.AuthViewModel
import org.koin.core.parameter.DefinitionParameters

val AuthViewModelDefinition = { _: org.koin.core.scope.Scope, _: DefinitionParameters ->
    AuthViewModel()
}

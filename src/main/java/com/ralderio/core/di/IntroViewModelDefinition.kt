/*
 * Koin definition lambda creating an IntroViewModel with no dependencies from the scope.
 */
package com.ralderio.core.di

import com.ralderio.view.intro.IntroViewModel
import org.koin.core.parameter.DefinitionParameters

val IntroViewModelDefinition = { _: org.koin.core.scope.Scope, _: DefinitionParameters ->
    IntroViewModel()
}

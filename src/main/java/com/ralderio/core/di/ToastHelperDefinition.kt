/*
 * Creates a ToastHelper bound to the Android context that Koin holds. androidContext() fails if
 * Koin was started without one.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.ToastHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ToastHelperDefinition : (Scope, DefinitionParameters) -> ToastHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ToastHelper =
        ToastHelper(scope.androidContext())
}

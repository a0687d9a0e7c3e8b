/*
 * Creates a RootBeer from the Android Context held by Koin.
 */
package com.ralderio.core.di

import com.scottyab.rootbeer.RootBeer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RootBeerDefinition : Function2<Scope, DefinitionParameters, RootBeer> {
    /**
     * androidContext() throws unless Koin was started with an Android context registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RootBeer =
        RootBeer(scope.androidContext())
}

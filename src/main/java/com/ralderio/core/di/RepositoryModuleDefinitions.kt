/*
 * Binds the four repository factories into a Koin module.
 */
package com.ralderio.core.di

import org.koin.core.module.Module

internal object RepositoryModuleDefinitions : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        // A factory binding builds a new instance on every lookup, and the order of these lines
        // does not matter because resolution happens lazily.
        module.factory { InAppPurchaseRepositoryFactory(this, it) }
        module.factory { MainServerRepositoryFactory(this, it) }
        module.factory { PlayerRepositoryFactory(this, it) }
        module.factory { OptionsRepositoryFactory(this, it) }
    }
}

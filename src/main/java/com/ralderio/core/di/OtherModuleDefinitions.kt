/*
 * Registers RootBeerDefinition in a Koin module as one shared instance, created when first
 * requested.
 */
package com.ralderio.core.di

import org.koin.core.module.Module

internal object OtherModuleDefinitions : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single { RootBeerDefinition(this, it) }
    }
}

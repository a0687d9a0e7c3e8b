package com.ralderio.core.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * override = false makes a type declared twice across these modules an error rather than a
 * replacement; createdAtStart = false builds each instance only on first request.
 */
val appModule = module(override = false, createdAtStart = false, moduleDeclaration = appModuleDeclaration)
val dataModule = module(override = false, createdAtStart = false, moduleDeclaration = dataModuleDeclaration)
val helperModule = module(override = false, createdAtStart = false, moduleDeclaration = helperModuleDeclaration)
val observerModule = module(override = false, createdAtStart = false, moduleDeclaration = ObserverModule)
val audioPlayerModule = module(override = false, createdAtStart = false, moduleDeclaration = audioPlayerModuleDeclaration)
val viewModule = module(override = false, createdAtStart = false, moduleDeclaration = viewModuleDeclaration)
val holderModule = module(override = false, createdAtStart = false, moduleDeclaration = holderModuleDeclaration)
val repositoryModule = module(override = false, createdAtStart = false, moduleDeclaration = RepositoryModuleDefinitions)
val otherModule = module(override = false, createdAtStart = false, moduleDeclaration = OtherModuleDefinitions)

/**
 * Definitions resolve across modules, so load the whole list together.
 */
val application = listOf<Module>(
    appModule, dataModule, helperModule, observerModule, audioPlayerModule, viewModule, holderModule, repositoryModule, otherModule
)

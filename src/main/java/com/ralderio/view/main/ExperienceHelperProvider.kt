/*
 * Fetches an ExperienceHelper from the Koin root scope, reached through the callbacks' Koin
 * instance, whenever it is invoked. The stored qualifier and optional parameter factory are passed
 * along unchanged and nothing is cached.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.core.helper.ExperienceHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ExperienceHelperProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ExperienceHelper?> {
    override operator fun invoke(): ExperienceHelper? {
        return callbacks.getKoin().rootScope.get(ExperienceHelper::class, qualifier, parameters)
    }
}

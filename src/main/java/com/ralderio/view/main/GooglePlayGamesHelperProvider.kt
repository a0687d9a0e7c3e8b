/*
 * Supplies a GooglePlayGamesHelper on demand by asking the Koin root scope, reached from the given
 * callbacks, for that type. Each call forwards the stored qualifier and optional parameter factory
 * and performs the lookup again.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class GooglePlayGamesHelperProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<GooglePlayGamesHelper?> {
    override operator fun invoke(): GooglePlayGamesHelper? {
        return callbacks.getKoin().rootScope.get(GooglePlayGamesHelper::class, qualifier, parameters)
    }
}

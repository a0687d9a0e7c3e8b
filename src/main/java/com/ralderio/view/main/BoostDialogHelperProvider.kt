/*
 * Resolves a BoostDialogHelper on demand from the Koin root scope reached through the given
 * callbacks. The optional qualifier and parameter factory are forwarded, and every invoke repeats
 * the lookup rather than caching the result.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.core.helper.dialog.BoostDialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class BoostDialogHelperProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<BoostDialogHelper?> {
    override operator fun invoke(): BoostDialogHelper? {
        return callbacks.getKoin().rootScope.get(BoostDialogHelper::class, qualifier, parameters)
    }
}

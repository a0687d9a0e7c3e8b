/*
 * Looks up a DialogHelper in the Koin root scope through the given callbacks each time it is
 * invoked, forwarding the optional qualifier and parameter factory without caching anything
 * between calls.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.core.helper.dialog.DialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class DialogHelperProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<DialogHelper?> {
    override operator fun invoke(): DialogHelper? {
        return callbacks.getKoin().rootScope.get(DialogHelper::class, qualifier, parameters)
    }
}

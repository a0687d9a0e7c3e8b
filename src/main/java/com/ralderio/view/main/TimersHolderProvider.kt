/*
 * Resolves the TimersHolder, whose timers the countdown classes start, from the Koin root scope
 * through the given callbacks, forwarding the qualifier and optional parameters.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.core.timer.TimersHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class TimersHolderProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<TimersHolder?> {
    override operator fun invoke(): TimersHolder? {
        return callbacks.getKoin().rootScope.get(TimersHolder::class, qualifier, parameters)
    }
}

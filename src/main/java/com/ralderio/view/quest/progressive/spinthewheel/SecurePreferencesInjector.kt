/*
 * Retrieves SecurePreferences from the Koin root scope of the given component on each invocation,
 * forwarding the stored qualifier and parameter factory.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.content.ComponentCallbacks

import com.ralderio.data.SecurePreferences

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

private class SecurePreferencesInjector(private val callbacks: ComponentCallbacks,
                                        private val qualifier: Qualifier?,
                                        private val parameters: (() -> DefinitionParameters)?) : () -> SecurePreferences? {
    /**
     * Each call repeats the lookup, as nothing is cached.
     */
    override fun invoke(): SecurePreferences? = callbacks.getKoin().rootScope.get(SecurePreferences::class, qualifier, parameters)
}

/*
 * Fetches SecurePreferences from the Koin root scope through the supplied callbacks whenever
 * invoked. It passes along the optional qualifier and parameter factory, and each call repeats the
 * lookup.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class SecurePreferencesProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<SecurePreferences?> {
    override operator fun invoke(): SecurePreferences? {
        return callbacks.getKoin().rootScope.get(SecurePreferences::class, qualifier, parameters)
    }
}

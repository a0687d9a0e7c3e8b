/*
 * Supplies SecurePreferences by resolving them from the Koin root scope whenever invoked, passing
 * the stored qualifier and parameters.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SecurePreferencesLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<SecurePreferences> {
  override operator fun invoke(): SecurePreferences {
    // No reference is retained here; a missing definition causes Koin to throw instead of
    // returning null.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

/*
 * Resolves a SettingsView from the Koin root scope on every invocation, using the qualifier and
 * parameters given at construction.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.view.settings.SettingsView
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SettingsViewLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<SettingsView> {
  override operator fun invoke(): SettingsView {
    // The lookup runs anew each call; whether views are shared depends on the Koin definition.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

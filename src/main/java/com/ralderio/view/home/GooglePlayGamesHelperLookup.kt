/*
 * Supplies a GooglePlayGamesHelper by resolving it from the Koin root scope on each invocation,
 * with qualifier and parameters captured at construction.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GooglePlayGamesHelperLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<GooglePlayGamesHelper> {
  override operator fun invoke(): GooglePlayGamesHelper {
    val koin: Koin = callbacks.getKoin()
    // No caching happens here; instance sharing is decided by the Koin definition, and a missing
    // one throws.
    return koin.rootScope.get(qualifier, parameters)
  }
}

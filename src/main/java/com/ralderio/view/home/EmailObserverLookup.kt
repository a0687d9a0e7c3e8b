/*
 * Resolves an EmailObserver from the Koin root scope whenever invoked; being internal, it is
 * visible only within this module.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.observer.player.EmailObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class EmailObserverLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<EmailObserver> {
  /**
   * Each call repeats the lookup with the same qualifier and parameters; Koin throws if no
   * definition matches.
   */
  override operator fun invoke(): EmailObserver {
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

/*
 * Supplies a TimersHolder by resolving it from the Koin root scope each time it is invoked, with
 * fixed qualifier and parameters.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.core.timer.TimersHolder
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TimersHolderLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<TimersHolder> {
  override operator fun invoke(): TimersHolder {
    // Nothing is cached between calls; an unmatched definition makes Koin throw on the next line.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

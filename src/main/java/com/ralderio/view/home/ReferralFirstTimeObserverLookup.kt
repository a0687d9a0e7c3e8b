/*
 * Resolves a ReferralFirstTimeObserver from the Koin root scope on each invocation, using the
 * qualifier and parameters supplied at construction.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.observer.player.referrals.ReferralFirstTimeObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ReferralFirstTimeObserverLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<ReferralFirstTimeObserver> {
  override operator fun invoke(): ReferralFirstTimeObserver {
    // The lookup is repeated every call rather than cached; if Koin holds no matching definition,
    // the get below throws.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

/*
 * Supplies a PatchBadgesView by resolving it from the Koin root scope whenever invoked, with fixed
 * qualifier and parameters.
 */
package com.ralderio.view.home

import android.content.ComponentCallbacks
import com.ralderio.view.patchbadges.PatchBadgesView
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PatchBadgesViewLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<PatchBadgesView> {
  override operator fun invoke(): PatchBadgesView {
    // Nothing is stored between calls; whether each call yields a new view depends on the Koin
    // definition.
    val koin: Koin = callbacks.getKoin()
    return koin.rootScope.get(qualifier, parameters)
  }
}

/*
 * Looks up an AdsHelper in the Koin root scope of the given component on every call, forwarding
 * the optional qualifier and parameters unchanged.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.content.ComponentCallbacks

import com.ralderio.core.helper.ads.AdsHelper

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

private class AdsHelperInjector(private val callbacks: ComponentCallbacks,
                                private val qualifier: Qualifier?,
                                private val parameters: (() -> DefinitionParameters)?) : () -> AdsHelper? {
    /**
     * The result is not stored, so each call repeats the lookup.
     */
    override fun invoke(): AdsHelper? = callbacks.getKoin().rootScope.get(AdsHelper::class, qualifier, parameters)
}

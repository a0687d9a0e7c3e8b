/*
 * Fetches a DialogHelper from the Koin root scope whenever invoked, passing through the qualifier
 * and parameter factory it was built with, either of which may be null.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.content.ComponentCallbacks

import com.ralderio.core.helper.dialog.DialogHelper

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

private class DialogHelperInjector(private val callbacks: ComponentCallbacks,
                                   private val qualifier: Qualifier?,
                                   private val parameters: (() -> DefinitionParameters)?) : () -> DialogHelper? {
    /**
     * No result is kept, so every call performs the lookup again.
     */
    override fun invoke(): DialogHelper? = callbacks.getKoin().rootScope.get(DialogHelper::class, qualifier, parameters)
}

/*
 * Resolves a ProgressiveQuestProgressObserver from the Koin root scope of the supplied component
 * each time it is called, with the stored qualifier and optional parameter factory.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.content.ComponentCallbacks

import com.ralderio.observer.player.quests.ProgressiveQuestProgressObserver

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

private class ProgressObserverInjector(private val callbacks: ComponentCallbacks,
                                       private val qualifier: Qualifier?,
                                       private val parameters: (() -> DefinitionParameters)?) : () -> ProgressiveQuestProgressObserver? {
    /**
     * Uses the root scope and keeps no result, so each call looks up again.
     */
    override fun invoke(): ProgressiveQuestProgressObserver? = callbacks.getKoin().rootScope.get(ProgressiveQuestProgressObserver::class, qualifier, parameters)
}

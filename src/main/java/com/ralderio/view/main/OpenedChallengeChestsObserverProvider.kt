/*
 * Resolves an OpenedChallengeChestsObserver from the Koin root scope, reached through the supplied
 * callbacks, on each invoke. It forwards the stored qualifier and optional parameter factory, so
 * each call is a fresh lookup and nothing is remembered.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.observer.player.stats.OpenedChallengeChestsObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class OpenedChallengeChestsObserverProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<OpenedChallengeChestsObserver?> {
    override operator fun invoke(): OpenedChallengeChestsObserver? {
        return callbacks.getKoin().rootScope.get(OpenedChallengeChestsObserver::class, qualifier, parameters)
    }
}

/*
 * Looks up a ProfilePictureObserver in the Koin root scope through the given callbacks whenever
 * invoked. The optional qualifier and parameter factory are handed through as they are, and each
 * call repeats the lookup.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.observer.player.details.ProfilePictureObserver
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ProfilePictureObserverProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ProfilePictureObserver?> {
    override operator fun invoke(): ProfilePictureObserver? {
        return callbacks.getKoin().rootScope.get(ProfilePictureObserver::class, qualifier, parameters)
    }
}

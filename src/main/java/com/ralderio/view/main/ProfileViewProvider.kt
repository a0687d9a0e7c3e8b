/*
 * Resolves a ProfileView from the Koin root scope, reached through the given callbacks, on each
 * invoke. The stored qualifier and optional parameter factory are forwarded unchanged.
 */
package com.ralderio.view.main

import android.content.ComponentCallbacks
import com.ralderio.view.profile.ProfileView
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ProfileViewProvider(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ProfileView?> {
    override operator fun invoke(): ProfileView? {
        return callbacks.getKoin().rootScope.get(ProfileView::class, qualifier, parameters)
    }
}

/*
 * Returns the ProfileViewModel for the given LifecycleOwner through Koin's getViewModel, with the
 * stored qualifier and optional parameters. Because it is resolved against the owner and not the
 * root scope, the model follows that owner's lifecycle.
 */
package com.ralderio.view.main

import androidx.lifecycle.LifecycleOwner
import com.ralderio.view.profile.ProfileViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ProfileViewModelProvider(
    private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?) : Function0<ProfileViewModel> {
    override operator fun invoke(): ProfileViewModel {
        return owner.getViewModel(ProfileViewModel::class, qualifier, parameters)
    }
}

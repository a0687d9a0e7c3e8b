/*
 * Obtains MainViewModel through Koin's getViewModel on the given LifecycleOwner, forwarding the
 * qualifier and optional parameters. The model is tied to that owner rather than taken from the
 * root scope.
 */
package com.ralderio.view.main

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class MainViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<MainViewModel> {
    override operator fun invoke(): MainViewModel {
        return owner.getViewModel(MainViewModel::class, qualifier, parameters)
    }
}

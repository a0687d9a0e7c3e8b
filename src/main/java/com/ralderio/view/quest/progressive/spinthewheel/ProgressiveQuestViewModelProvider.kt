/*
 * Obtains the ProgressiveQuestViewModel through Koin's getViewModel for the given lifecycle owner,
 * passing the optional qualifier and parameters.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import androidx.lifecycle.LifecycleOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

private class ProgressiveQuestViewModelProvider(private val owner: LifecycleOwner,
                                                private val qualifier: Qualifier?,
                                                private val parameters: (() -> DefinitionParameters)?) :
        () -> ProgressiveQuestViewModel {
    /**
     * Unlike the root-scope injectors, this is bound to the owner's ViewModelStore, and its result
     * is non-null.
     */
    override fun invoke(): ProgressiveQuestViewModel = owner.getViewModel(ProgressiveQuestViewModel::class, qualifier,
            parameters)
}

/*
 * On confirmation only, shows the loading view and asks the view model to abandon the quest using
 * its id, title and type.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.view.View

import com.ralderio.R
import com.ralderio.view.ViewModelState

import io.jaldazo.kit.customview.ScaleButton

internal class AbandonQuestClickListener constructor(private val button: ScaleButton,
                                                    private val handler: ViewModelStateObserver,
                                                    private val state: ViewModelState) : (View) -> Unit {
    override fun invoke(it: View) {
        // The state captured at construction is cast only inside onPositive, so unless it is a
        // QuestStartedState, confirming throws ClassCastException.
        handler.fragment.dialogHelper.showConfirmationDialog(button.context,
                R.string.abandon_quest,
                R.string.abandon_quest_desc,
                onPositive = {
                    handler.fragment.mainActivity.showLoadingView()
                    handler.fragment.viewModel.abandon((state as ProgressiveQuestViewModel.QuestStartedState).questId,
                            state.questTitle,
                            state.questType)
                })
    }
}

/*
 * Asks the user to confirm, then shows the loading view and calls the view model's reset with the
 * quest id as text, d.n and t.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.view.View

import com.ralderio.R

import io.jaldazo.kit.customview.ScaleButton

internal class ResetQuestClickListener constructor(private val button: ScaleButton,
                                                  private val handler: ViewModelStateObserver) : (View) -> Unit {
    override fun invoke(it: View) {
        // The button only supplies the context, and quest values are read when the user confirms,
        // not at construction.
        handler.fragment.dialogHelper.showConfirmationDialog(button.context,
                R.string.reset_quest,
                R.string.reset_quest_desc,
                onPositive = {
                    handler.fragment.mainActivity.showLoadingView()
                    handler.fragment.viewModel.reset(handler.fragment.viewModel.quest.id.toString(),
                            handler.fragment.viewModel.quest.d.n,
                            handler.fragment.viewModel.quest.t)
                })
    }
}

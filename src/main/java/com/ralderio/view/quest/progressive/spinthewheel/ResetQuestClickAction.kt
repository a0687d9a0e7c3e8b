/*
 * Handles a tap on the reset button. It asks the user to confirm the reset through the fragment's
 * dialog helper. Only on a positive answer does it show the loading view and ask the view model to
 * reset the quest.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.view.View
import com.ralderio.R
import com.ralderio.data.model.QuestDetails
import com.ralderio.data.model.QuestObjectives
import io.jaldazo.kit.customview.ScaleButton

internal class ResetQuestClickAction(private val button: ScaleButton, private val fragment: ProgressiveQuestFragment,
                                     private val details: QuestDetails, private val objectives: QuestObjectives
) : (View) -> Unit {
    override fun invoke(parameter: View) {
        // The quest id (as a string), d.n and t are read from the view model's quest only when the
        // user confirms, so they reflect the quest at that moment.
        fragment.dialogHelper.showConfirmationDialog(
                context = button.context,
                titleResId = R.string.reset_quest,
                contentResId = R.string.reset_quest_desc,
                onPositive = {
                    fragment.mainActivity.showLoadingView()
                    fragment.viewModel.reset(fragment.viewModel.quest.id.toString(), fragment.viewModel.quest.d.n, fragment.viewModel.quest.t)
                }
        )
    }
}

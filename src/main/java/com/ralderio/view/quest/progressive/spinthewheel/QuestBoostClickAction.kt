/*
 * Handles a tap on the quest boost button. When the boost observer reports at least one boost, it
 * asks for confirmation. If the user accepts, it shows the loading view and asks the view model to
 * activate a boost.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.view.View
import android.widget.ImageView
import com.ralderio.R

internal class QuestBoostClickAction(private val button: ImageView, private val fragment: ProgressiveQuestFragment) : (View) -> Unit {
    override fun invoke(parameter: View) {
        // With zero boosts or fewer, the tap does nothing and no dialog appears.
        if (fragment.questBoostObserver.amountObserver.amount > 0) {
            fragment.dialogHelper.showConfirmationDialog(
                    context = button.context,
                    titleResId = R.string.use_quest_boost,
                    contentResId = R.string.use_quest_boost_desc,
                    onPositive = {
                        fragment.mainActivity.showLoadingView()
                        fragment.viewModel.activateQuestBoost()
                    }
            )
        }
    }
}

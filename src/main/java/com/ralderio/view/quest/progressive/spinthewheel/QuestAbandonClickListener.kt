/*
 * Handles a click by asking the user to confirm abandoning the quest. The abandon request is sent
 * only from the confirm action, passing the quest's id, the given title and the quest's t.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.view.View

import com.ralderio.R
import com.ralderio.data.model.Quest

import io.jaldazo.kit.customview.ScaleButton

class QuestAbandonClickListener(
    private val button: ScaleButton,
    private val fragment: ProgressiveQuestFragment,
    private val quest: Quest,
    private val questTitle: String
) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.dialogHelper.showConfirmationDialog(
            button.context,
            R.string.abandon_quest,
            R.string.abandon_quest_desc,
            false,
            {
                // The loading view is shown before the request, and ViewModelStateObserver hides
                // it as soon as the next state arrives.
                fragment.mainActivity.showLoadingView()
                fragment.viewModel.abandon(quest.id, questTitle, quest.t)
            },
            null
        )
    }
}

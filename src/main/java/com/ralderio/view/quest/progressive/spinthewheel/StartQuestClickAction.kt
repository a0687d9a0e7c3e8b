/*
 * Handles a tap on the start button. It shows a confirmation dialog and, only if the user accepts,
 * shows the loading view and starts a quest of the given type through the view model.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.view.View
import com.ralderio.R
import io.jaldazo.kit.customview.ScaleButton

internal class StartQuestClickAction(private val button: ScaleButton, private val fragment: ProgressiveQuestFragment,
                                     private val questTitle: String?, private val questType: Int
) : (View) -> Unit {
    override fun invoke(parameter: View) {
        // Title and content are resolved to strings here, and questTitle is substituted into the
        // start_quest_desc format string.
        fragment.dialogHelper.showConfirmationDialog(
                context = button.context,
                confirmationTitle = this.fragment.getString(R.string.start_quest),
                confirmationContent = String.format(this.fragment.getString(R.string.start_quest_desc), questTitle),
                onPositive = {
                    fragment.mainActivity.showLoadingView()
                    fragment.viewModel.start(questType)
                }
        )
    }
}

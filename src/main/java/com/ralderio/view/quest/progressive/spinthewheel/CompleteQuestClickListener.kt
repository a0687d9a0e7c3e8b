/*
 * Shows the loading view, then asks the view model to complete its current quest, passing that
 * quest's t.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.view.View

internal class CompleteQuestClickListener constructor(private val handler: ViewModelStateObserver) : (View) ->
Unit {
    override fun invoke(it: View) {
        handler.fragment.mainActivity.showLoadingView()
        handler.fragment.viewModel.complete(handler.fragment.viewModel.quest.t)
    }
}

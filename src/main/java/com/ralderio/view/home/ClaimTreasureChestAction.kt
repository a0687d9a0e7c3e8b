/*
 * No-argument callback that shows the loading view, asks the home view model to claim the treasure
 * chest, then hides the items drawer.
 */
package com.ralderio.view.home

import com.ralderio.R
import com.ralderio.core.platform.customview.ItemsDrawerView

internal class ClaimTreasureChestAction(private val observer: ViewModelStateObserver) : () -> Unit {
    override fun invoke() {
        observer.homeFragment.mainActivity.showLoadingView()
        observer.homeFragment.viewModel.claimTreasureChest()
        observer.homeFragment.view!!.findViewById<ItemsDrawerView>(R.id.items_drawer).hide()
    }
}

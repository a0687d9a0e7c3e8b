package com.ralderio.view.home

import android.view.View
import com.ralderio.R
import com.ralderio.core.platform.customview.ItemsDrawerView

class ClaimTreasureChestAction(private val observer: ViewModelStatesObserver) : () -> Unit {
    override fun invoke() {
        // The loading view goes up first, then the claim request starts, then the items drawer is
        // hidden.
        observer.fragment.mainActivity.showLoadingView()
        observer.fragment.viewModel.claimTreasureChest()
        (observer.fragment.view!!.findViewById<View>(R.id.items_drawer) as ItemsDrawerView).hide()
    }
}

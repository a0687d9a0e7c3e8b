package com.ralderio.view.home

import android.view.View
import com.ralderio.R
import com.ralderio.core.platform.customview.ItemsDrawerView

class ClaimTreasureChestRetryAction(private val observer: ViewModelStatesObserver) : () -> Unit {
    /**
     * Runs the same steps as ClaimTreasureChestAction: loading view, claim request, hide drawer.
     */
    override fun invoke() {
        observer.fragment.mainActivity.showLoadingView()
        observer.fragment.viewModel.claimTreasureChest()
        (observer.fragment.view!!.findViewById<View>(R.id.items_drawer) as ItemsDrawerView).hide()
    }
}

package com.ralderio.view.home

import android.app.Activity

/**
 * purchaseSpins takes an Activity, so mainActivity is cast each time this runs.
 */
class PurchaseSpinsAction(val observer: ViewModelStatesObserver) : () -> Unit {

    override fun invoke() {
        observer.fragment.viewModel.purchaseSpins(
            observer.fragment.mainActivity as Activity
        )
    }
}

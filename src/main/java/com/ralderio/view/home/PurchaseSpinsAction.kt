/*
 * Callback that starts a spin purchase through the home view model, passing it the main activity
 * cast to Activity.
 */
package com.ralderio.view.home

import android.app.Activity

internal class PurchaseSpinsAction(val observer: ViewModelStateObserver) : () -> Unit {

    override fun invoke() {
        observer.homeFragment.viewModel.purchaseSpins(
            observer.homeFragment.mainActivity as Activity
        )
    }
}

/*
 * Handles the outcome of a spins purchase. On success, the purchase is handed to
 * inAppPurchaseRepository to complete, which then yields SpinsPurchaseSuccessState or the failure
 * state. On failure, an ErrorState carrying the message resource id is reported.
 */
package com.ralderio.view.home

import com.android.billingclient.api.Purchase
import com.ralderio.core.helper.inappbilling.PurchaseListener
import com.ralderio.view.ErrorState

class SpinsPurchaseListener internal constructor(private val viewModel: HomeViewModel) : PurchaseListener {

    override fun onSuccess(purchase: Purchase?) {
        // The failure value from the repository is passed to update unchanged, so it must already
        // be a state the view model accepts.
        viewModel.inAppPurchaseRepository.completeInAppPurchase(purchase, onSuccess = {
            viewModel.update(HomeViewModel.SpinsPurchaseSuccessState())
        }, onFailure = {
            viewModel.update(it)
        })
    }

    override fun onFailure(errorMessageResId: Int?) {
        viewModel.update(ErrorState(messageResId = errorMessageResId))
    }

}

/*
 * Takes the amount entered in the spin boost dialog and, unless it is empty or exactly "0", shows
 * loading and activates the boost with it.
 */
package com.ralderio.view.home

internal class SpinBoostAmountCallback(private val dialog: SpinBoostDialogClick) : (String) -> Unit {

    override fun invoke(amount: String) {
        if (amount.isEmpty() || amount == "0") {
            dialog.button.fragment.showToast("Enter an amount to buy.")
            return
        }

        dialog.button.fragment.mainActivity.showLoadingView()
        dialog.button.fragment.viewModel.activateSpinBoost(amount)
    }
}

package com.ralderio.view.home

internal class SpinBoostAmountCallback(private val dialog: SpinBoostDialogClick) : (String) -> Unit {

    override fun invoke(amountKey: String) {
        // Rejects empty input and the literal "0"; other strings, such as "00", pass through
        // unchanged.
        if (amountKey.isEmpty() || amountKey == "0") {
            dialog.button.fragment.showToast("Enter an amount to buy.")
            return
        }

        dialog.button.fragment.mainActivity.showLoadingView()
        dialog.button.fragment.viewModel.activateSpinBoost(amountKey)
    }
}

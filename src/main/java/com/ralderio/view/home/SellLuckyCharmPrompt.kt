/*
 * Takes the typed amount of lucky charms to sell and either rejects it with a toast or shows a
 * confirmation dialog. The dialog's action shows the loading view and then asks the view model to
 * sell that amount.
 */
package com.ralderio.view.home

import com.ralderio.R

internal class SellLuckyCharmPrompt(private val listener: ItemSellListener) : (String) -> Unit  {
    override fun invoke(amountLucky: String) {
        val fragment = listener.host.observer.homeFragment

        if (amountLucky.isNullOrEmpty() || amountLucky == "0") {
            fragment.showToast("Enter an amount to sell.")
        } else {
            // The amount fills the first argument of the sell_item_desc format and the lucky charm
            // label fills the second.
            val description =
                String.format(fragment.getString(R.string.sell_item_desc), amountLucky, fragment.getString(R.string.lucky_charm))

            fragment.dialogHelper.showConfirmationDialog(
                fragment.context,
                R.string.sell_item,
                description,
                false,
                {
                    fragment.mainActivity.showLoadingView()
                    fragment.viewModel.sellItem("l", amountLucky)
                }
            )
        }
    }
}

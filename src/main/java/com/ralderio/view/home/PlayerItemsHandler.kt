/*
 * Fills the home screen's items drawer with the player's item counts and routes each item's click
 * either to a sell flow or to an out-of-stock flow that leads to the shop. PlayerItemsHandler is
 * itself a function of a nullable Sell: when it is invoked, it hides the loading view, passes six
 * counts from the held state to the drawer together with a click listener, and then starts four
 * amount observers on the fragment. Each click handler plays a tap and branches on the clicked
 * count. For the shovel and the spin boost, the sell path is written inline and ends in a
 * confirmation dialog that calls viewModel.sellItem.
 */
package com.ralderio.view.home

import com.ralderio.R
import com.ralderio.core.platform.customview.ItemsDrawerView
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.Sell
import com.ralderio.view.base.PlayerViewModel

/**
 * Because it implements (Sell?) -> Unit, an instance can be passed wherever a callback taking a
 * Sell is expected, and the listener built below reaches the observer and state through it.
 */
internal class PlayerItemsHandler(
    val observer: ViewModelStateObserver,
    private val state: PlayerViewModel.GetPlayerItemsState
) : (Sell?) -> Unit {
    /**
     * Hiding the loading view comes first, so the spinner is gone before the drawer is filled and
     * the dialogs can open.
     */
    override fun invoke(sell: Sell?) {
        observer.fragment.mainActivity.hideLoadingView()
        // If items is null, every count passed to addItems is null.
        val items = state.items

        // The fragment's view must already exist because of the !!. The counts go to the drawer in
        // the order k, m, sh, sb, l, q, and each click handler later reads the field of sell with
        // the same name.
        observer.fragment.view!!.findViewById<ItemsDrawerView>(R.id.items_drawer)
                .addItems(
                        items?.k, items?.m, items?.sh,
                        items?.sb, items?.l, items?.q, object : ItemSellListener(this@PlayerItemsHandler) {
                    // The amount is the count the drawer reports for that item. For example, 3
                    // opens the sell dialog, while 0 or any negative value opens the out-of-keys
                    // dialog.
                    override fun onJaldazoKeyClicked(amount: Int) {
                        observer.fragment.audioPlayer.playTap()

                        if (amount > 0) {
                            // On this branch sell is dereferenced with !!, so a non-null Sell is
                            // needed whenever a positive count is clicked.
                            observer.fragment.dialogHelper.showSellDialog(sell!!.k, R.drawable.phm_key,
                                    observer.fragment.context, SellKeyPrompt(this))
                        } else {
                            observer.fragment.dialogHelper.showOutOfItemDialog(observer.fragment.context,
                                    R.string.out_of_keys, R.string.out_of_keys_treasure_desc, OpenKeyShopAction(this))
                        }
                    }

                    override fun onMagnetClicked(amount: Int) {
                        observer.fragment.audioPlayer.playTap()

                        if (amount > 0) {
                            observer.fragment.dialogHelper.showSellDialog(sell!!.m, R.drawable.magnet,
                                    observer.fragment.context, SellMagnetPrompt(this))
                        } else {
                            observer.fragment.dialogHelper.showOutOfItemDialog(observer.fragment.context,
                                    R.string.out_of_magnets, R.string.out_of_magnets_desc, OpenMagnetShopAction(this))
                        }
                    }

                    override fun onShovelClicked(amount: Int) {
                        observer.fragment.audioPlayer.playTap()

                        if (amount > 0) {
                            // The lambda's amount shadows the Int count: it is the text the player
                            // typed in the sell dialog, not the number held.
                            observer.fragment.dialogHelper.showSellDialog(sell!!.sh, R.drawable.shovel,
                                    observer.fragment.context, onSellConfirmed = { amount ->
                                if (amount.isNotEmpty() && amount != "0") {
                                    // The entered text and the localized item name fill the format
                                    // string's placeholders in that order.
                                    val msg = String.format(observer.fragment.getString(R.string.sell_item_desc),
                                            amount, observer.fragment.getString(R.string.shovel))
                                    // Only the positive button sells; it shows the loading view
                                    // before the request so the screen stays busy while sellItem
                                    // runs.
                                    observer.fragment.dialogHelper.showConfirmationDialog(
                                            observer.fragment.context, R.string.sell_item,
                                            msg, onPositive = {
                                        observer.fragment.mainActivity.showLoadingView()
                                        observer.fragment.viewModel.sellItem("sh", amount)
                                    })
                                } else {
                                    observer.fragment.showToast("Enter an amount to sell.")
                                }
                            })
                        } else {
                            // With nothing to sell, the dialog's action opens the shop filtered to
                            // shovels.
                            observer.fragment.dialogHelper.showOutOfItemDialog(observer.fragment.context,
                                    R.string.out_of_shovels, R.string.out_of_shovels_desc, {
                                observer.fragment.openShop(FirebaseConstants.SHOP_ITEM_TYPE_SHOVEL)
                            })
                        }
                    }

                    override fun onLuckyCharmClicked(amount: Int) {
                        observer.fragment.audioPlayer.playTap()

                        if (amount > 0) {
                            observer.fragment.dialogHelper.showSellDialog(sell!!.l, R.drawable.lucky_charm,
                                    observer.fragment.context, SellLuckyCharmPrompt(this))
                        } else {
                            observer.fragment.dialogHelper.showOutOfItemDialog(observer.fragment.context,
                                    R.string.out_of_lucky_charms, R.string.out_of_lucky_charms_desc, OpenLuckyCharmShopAction(this))
                        }
                    }

                    override fun onSpinBoostClicked(amount: Int) {
                        observer.fragment.audioPlayer.playTap()

                        if (amount > 0) {
                            // This follows the same flow as the shovel, except that it prices by
                            // sell.sb and sends the key "sb".
                            observer.fragment.dialogHelper.showSellDialog(sell!!.sb, R.drawable.wheel,
                                    observer.fragment.context, onSellConfirmed = { amount ->
                                if (amount.isNotEmpty() && amount != "0") {
                                    val msg = String.format(observer.fragment.getString(R.string.sell_item_desc),
                                            amount, observer.fragment.getString(R.string.spin_boost))
                                    observer.fragment.dialogHelper.showConfirmationDialog(
                                            observer.fragment.context, R.string.sell_item,
                                            msg, onPositive = {
                                        observer.fragment.mainActivity.showLoadingView()
                                        observer.fragment.viewModel.sellItem("sb", amount)
                                    })
                                } else {
                                    observer.fragment.showToast("Enter an amount to sell.")
                                }
                            })
                        } else {
                            observer.fragment.dialogHelper.showOutOfItemDialog(observer.fragment.context,
                                    R.string.out_of_spin_boosts, R.string.out_of_spin_boosts_desc, {
                                observer.fragment.openShop(FirebaseConstants.SHOP_ITEM_TYPE_SPIN_BOOST)
                            })
                        }
                    }

                    override fun onQuestBoostClicked(amount: Int) {
                        observer.fragment.audioPlayer.playTap()

                        if (amount > 0) {
                            observer.fragment.dialogHelper.showSellDialog(sell!!.q, R.drawable.ic_compass,
                                    observer.fragment.context, SellQuestBoostPrompt(this))
                        } else {
                            observer.fragment.dialogHelper.showOutOfItemDialog(observer.fragment.context,
                                    R.string.out_of_clues, R.string.out_of_clues_desc, OpenQuestBoostShopAction(this))
                        }
                    }

                })

        // These observers start only after the drawer holds its first counts; four amounts are
        // observed here.
        observer.fragment.observeJaldazoKeyAmount()
        observer.fragment.observeMagnetAmount()
        observer.fragment.observeShovel()
        observer.fragment.observeClueAmount()
    }

}

/** The home screen that the observer serves, as this file's lines name it. */
private val ViewModelStateObserver.fragment get() = homeFragment

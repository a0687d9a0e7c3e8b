/*
 * Handles a tap on the chest image. It plays the press sound, shakes the chest and hides the items
 * drawer. It then opens one of two confirmation dialogs, chosen by the current magnet amount. The
 * confirm callback of each dialog shows the loading view before it starts a request on a view
 * model.
 */
package com.ralderio.view.home

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.ralderio.R
import com.ralderio.core.platform.customview.ItemsDrawerView

internal class ChestClickListener(
	private val chestView: ImageView,
	private val observer: HomeChestObserver
) : (View) -> Unit {

	override fun invoke(it: View) {
		observer.fragment.audioPlayer.playPressChest()
		chestView.startAnimation(
			AnimationUtils.loadAnimation(
				chestView.context,
				R.anim.shake
			)
		)
		// A null amount counts as 0 and leads to the wooden chest purchase dialog. For example, 2
		// magnets opens the attract dialog, and 0 or null opens the purchase dialog.
		val magnetAmount = observer.fragment.itemsObserverHolder.magnetAmountObserver.magnetAmount ?: 0
		if (magnetAmount > 0) {
			observer.fragment.requireView()
				.findViewById<ItemsDrawerView>(R.id.items_drawer).hide()
			observer.fragment.dialogHelper.showAttractMagnetDialog(
				chestView.context,
				R.string.attract_chest,
				R.string.desc_attract_magnet,
				false,
				AttractMagnetCancelAction,
				{
					observer.fragment.mainActivity.showLoadingView()
					observer.fragment.profileViewModel.activateMagnet()
				}
			)
		} else {
			observer.fragment.requireView()
				.findViewById<ItemsDrawerView>(R.id.items_drawer).hide()
			observer.fragment.dialogHelper.showBuyWoodenChestDialog(
				chestView.context,
				false,
				{
					observer.fragment.mainActivity.showLoadingView()
					observer.fragment.viewModel.buyWoodenChest()
				}
			)
		}
	}
}

/*
 * Observes view model states for the home screen and turns each one into UI work: dialogs, sounds,
 * fragment navigation and view visibility. Every non-null state first hides the loading view, so a
 * branch that starts another request has to show it again itself. Several branches pass this
 * observer to callback classes such as PurchaseSpinsAction or ShowRewardedAdAction, which reach
 * the fragment through homeFragment. States with no matching branch are ignored after the loading
 * view is hidden.
 */
package com.ralderio.view.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.platform.customview.RewardedVideoAdView
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
import com.ralderio.view.home.HomeViewModel.CheckVideoAdsAvailableState
import com.ralderio.view.home.HomeViewModel.ChestClaimSuccessState
import com.ralderio.view.home.HomeViewModel.ClaimVideoAdRewardSuccessState
import com.ralderio.view.home.HomeViewModel.ClaimWheelRewardState
import com.ralderio.view.home.HomeViewModel.GetCoinCurrentValue
import com.ralderio.view.home.HomeViewModel.GetItemSoldState
import com.ralderio.view.home.HomeViewModel.GetPlayerAdsState
import com.ralderio.view.home.HomeViewModel.GetSpinsInAppProductState
import com.ralderio.view.home.HomeViewModel.NoAdsAvailable
import com.ralderio.view.home.HomeViewModel.NoMoreSpinsState
import com.ralderio.view.home.HomeViewModel.NotEnoughKeys
import com.ralderio.view.home.HomeViewModel.NotEnoughPHTState
import com.ralderio.view.home.HomeViewModel.JaldazoKeyBrokenState
import com.ralderio.view.home.HomeViewModel.RewardAlreadyClaimedState
import com.ralderio.view.home.HomeViewModel.RewardClaimedState
import com.ralderio.view.home.HomeViewModel.RewardEndedState
import com.ralderio.view.home.HomeViewModel.RewardNotFoundState
import com.ralderio.view.home.HomeViewModel.SpinsPurchaseSuccessState
import com.ralderio.view.home.HomeViewModel.WallClosed
import com.ralderio.view.treasure.TreasureFragment
import io.jaldazo.kit.customview.ScaleButton

internal class ViewModelStateObserver(val homeFragment: HomeFragment) : Observer<ViewModelState> {

	override fun onChanged(state: ViewModelState?) {
		// A null emission returns here and leaves the loading view as it is.
		if (state == null) return
		// Runs for every state, success and error alike, and before any branch can show the
		// loading view again.
		homeFragment.mainActivity.hideLoadingView()

		when (state) {
			is HomeViewModel.SpinBoostActivatedState -> {
				homeFragment.audioPlayer.playActivatedItem()
				homeFragment.setWheelBG()
			}
			is HomeViewModel.NotEnoughGoldState ->
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.not_enough_phm,
					state.descriptionResId
				)
			is HomeViewModel.GetWheelSpinsState -> state.spins?.let {
				// A null spins count does nothing. For example, 3 spins starts a spin with the
				// selected colour, while 0 asks for the spins product and restores the views.
				if (it > 0) {
					// Shown again because the hide above has already run for this state.
					homeFragment.mainActivity.showLoadingView()
					homeFragment.mainActivity.stopBalanceObserver()
					homeFragment.viewModel.spinWheelFunction(state.selectedColor)
				} else {
					homeFragment.viewModel.getSpinsInAppProduct(homeFragment.context)
					homeFragment.restoreViews()
				}
			}
			is ClaimWheelRewardState -> {
				homeFragment.spinWheel(state.response)
				homeFragment.audioPlayer.selectColor()
			}
			is NoMoreSpinsState -> {
				// Same fallback as a zero spin count in the GetWheelSpinsState branch.
				homeFragment.viewModel.getSpinsInAppProduct(homeFragment.context)
				homeFragment.restoreViews()
			}
			is GetSpinsInAppProductState -> {
				homeFragment.audioPlayer.playTap()
				// The product price fills the placeholder in the description. PurchaseSpinsAction
				// receives this observer to reach the fragment.
				homeFragment.dialogHelper.showConfirmationDialog(
					homeFragment.context,
					R.string.out_of_spins,
					String.format(
						homeFragment.getString(R.string.out_of_spins_desc),
						state.product.price
					),
					false,
					PurchaseSpinsAction(this)
				)
			}
			is SpinsPurchaseSuccessState ->
				homeFragment.inAppPurchaseDialogHelper.showSuccessDialog(homeFragment.context)
			is GetItemSoldState -> {
				homeFragment.dialogHelper.showSuccessDialog(homeFragment.context)
				homeFragment.audioPlayer.playSellItem()
			}
			is ChestClaimSuccessState -> {
				// The loading view is shown again after the hide above, and the main activity's
				// audio is paused after the chest sound starts.
				homeFragment.mainActivity.showLoadingView()
				homeFragment.audioPlayer.playStartChest()
				homeFragment.mainActivity.audioPlayer.pause()
				val fragment = TreasureFragment()
				val bundle = Bundle()

				// The blockchain branch below fills the same two argument keys and differs only in
				// the chest type constant.
				bundle.putParcelableArrayList("arg:treasureReward", state.rewards)
				bundle.putInt("arg:chestType", FirebaseConstants.CHEST_TYPE_WOODEN)
				fragment.arguments = bundle
				homeFragment.showFragment(fragment, "treasure")
				// Sends the quest-ready flag paired with the open-chests quest type; the
				// blockchain branch sends the same quest type.
				homeFragment.questReadyToCompleteObserver.update(
					Pair(
						state.isQuestReadyToComplete,
						FirebaseConstants.QUEST_TYPE_OPEN_CHESTS
					)
				)
			}
			is ClaimVideoAdRewardSuccessState -> {
				val videoAdReward = state.videoAdReward
				// Watch-video quest progress is reported before the sound plays and the dialog
				// opens.
				homeFragment.questReadyToCompleteObserver.update(
					Pair(
						videoAdReward.isQuestReadyToComplete,
						FirebaseConstants.QUEST_TYPE_WATCH_VIDEOS
					)
				)
				homeFragment.audioPlayer.playLevelUp()
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.video_ad_success,
					String.format(
						homeFragment.getString(R.string.received_video_key),
						videoAdReward.a,
						videoAdReward.n
					)
				)
			}
			is NotEnoughPHTState -> {
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.not_enough_phm_title,
					R.string.not_enough_phm_desc
				)
				homeFragment.audioPlayer.playReject()
			}
			is HomeViewModel.GetWalletsState ->
				homeFragment.walletsView.show(
					homeFragment.mainActivity,
					state.cryptoWallets,
					ShowLoadingAndFetchPriceAction(this)
				)
			is GetCoinCurrentValue ->
				homeFragment.walletDetailView.show(
					homeFragment.context!!,
					state.wallet,
					state.coinData,
					state.historicalData,
					homeFragment.mainActivity.vipStatus,
					homeFragment.mainActivity.gameMasterStatus
				)
			is HomeViewModel.GetBadgeSoldState -> {
				// The sold badge view is updated before its success dialog opens.
				homeFragment.patchBadgesView.update(state.view)
				homeFragment.patchBadgesView.showSuccessDialog(homeFragment.context)
			}
			is HomeViewModel.GetStickersState ->
				homeFragment.patchBadgesView.show(
					homeFragment.context,
					state.stickers,
					state.sellPrice
				)
			is HomeViewModel.GetBlockchainRewardState -> {
				// Unlike the wooden chest branch, this one does not show the loading view again,
				// so it stays hidden from the hide above.
				homeFragment.audioPlayer.playStartChest()
				homeFragment.mainActivity.audioPlayer.pause()
				val fragment = TreasureFragment()
				val bundle = Bundle()
				bundle.putParcelableArrayList(
					"arg:treasureReward",
					state.buryGoldRewards
				)
				bundle.putInt(
					"arg:chestType",
					FirebaseConstants.CHEST_TYPE_BLOCKCHAIN
				)
				fragment.arguments = bundle
				homeFragment.showFragment(fragment, "treasure")
				homeFragment.questReadyToCompleteObserver.update(
					Pair(
						state.isQuestReadyToComplete,
						FirebaseConstants.QUEST_TYPE_OPEN_CHESTS
					)
				)
			}
			is HomeViewModel.GetJaldazoKeyAmountState -> {
				// With at least one key, for example an amount of 1, the open-magnet dialog claims
				// the chest through ClaimTreasureChestAction. With 0 the wooden chest dialog is
				// offered with OpenWoodenChestAction instead.
				if (state.amount > 0) {
					homeFragment.dialogHelper.showOpenMagnetDialog(
						homeFragment.context,
						R.string.open_chest,
						R.string.desc_open_magnet,
						false,
						AttractMagnetCancelAction,
						ClaimTreasureChestAction(this)
					)
				} else {
					homeFragment.dialogHelper.showOpenWoodenChestDialog(
						homeFragment.context,
						false,
						OpenWoodenChestAction(this)
					)
				}
			}
			is GetPlayerAdsState ->
				if (homeFragment.isAdded && homeFragment.activity != null)
					// Runs only while the fragment is added and has an activity, because
					// requireView in the else path needs the fragment's view. A null a leaves the
					// screen unchanged.
					state.a?.let { ads ->
						if (ads.r > 0) {
							// A positive r offers a rewarded ad. Otherwise the no-more-ads info is
							// shown and the rewarded video view is removed.
							homeFragment.dialogHelper.showConfirmationDialog(
								homeFragment.context,
								R.string.watch_ad,
								R.string.watch_ad_desc,
								false,
								ShowRewardedAdAction(this)
							)
							homeFragment.audioPlayer.playTap()
						} else {
							homeFragment.dialogHelper.showInfoDialog(
								homeFragment.context,
								R.string.no_more_ads,
								R.string.no_more_ads_desc
							)
							// GONE rather than INVISIBLE, so the view takes no layout space; the
							// NoAdsAvailable branch does the same.
							this.homeFragment.requireView()
								.findViewById<RewardedVideoAdView>(R.id.view_rewarded_video_ad).visibility =
								View.GONE
						}
					}
			is WallClosed ->
				homeFragment.requireView().findViewById<ScaleButton>(R.id.button_offer).visibility =
					View.VISIBLE
			is CheckVideoAdsAvailableState -> {
				// nothing to do for this state
			}
			is RewardClaimedState -> {
				homeFragment.mainActivity.hideLoadingView()
				// The response's two values fill the placeholders of reward_claimed_desc in order.
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.reward_claimed,
					String.format(
						homeFragment.getString(R.string.reward_claimed_desc),
						state.response.a,
						state.response.n
					)
				)
			}
			is RewardEndedState -> {
				// This branch and the not-found, already-claimed and key-broken branches each show
				// only a fixed title and description, with no sound.
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.reward_ended,
					R.string.reward_ended_desc
				)
			}
			is RewardNotFoundState -> {
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.reward_not_found,
					R.string.reward_not_found_desc
				)
			}
			is RewardAlreadyClaimedState -> {
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.reward_already_claimed,
					R.string.reward_already_claimed_desc
				)
			}
			is JaldazoKeyBrokenState -> {
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.key_broke,
					R.string.key_broke_desc
				)
			}
			is PlayerViewModel.GetPlayerItemsState -> {
				// The item price is fetched first, and PlayerItemsHandler receives the state to use
				// once the price is known.
				homeFragment.viewModel.getItemPrice(PlayerItemsHandler(this, state))
			}
			is NotEnoughKeys -> {
				homeFragment.dialogHelper.showInfoDialog(
					homeFragment.context,
					R.string.not_enough_keys,
					R.string.not_enough_keys_desc
				)
			}
			is NoAdsAvailable -> {
				// Hides the rewarded video view without showing any dialog.
				homeFragment.requireView()
					.findViewById<RewardedVideoAdView>(R.id.view_rewarded_video_ad).visibility =
					View.GONE
			}
			is ErrorState -> {
				// The two checks run independently, so an error with both a message and a resource
				// id shows two toasts, and one with neither shows nothing.
				state.error?.localizedMessage?.let { homeFragment.showToast(it) }
				state.messageResId?.let { homeFragment.showToast(homeFragment.getString(it)) }
			}
		}
	}

}

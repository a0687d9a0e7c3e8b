package com.ralderio.view.quest.progressive.spinthewheel

internal class ChestRewardTaskChestDialogOpener constructor(private val handler: ViewModelStateObserver) : () -> Unit {
    override fun invoke() {

        // Closing the chest dialog still shows an interstitial, as onNegative (cancel) does. Each path
        // shows the loading view before requesting the ad.
        handler.fragment.dialogHelper.showTaskChestDialog(handler.fragment.context, onPositive = {
            handler.fragment.mainActivity.showLoadingView()
            handler.fragment.adsHelper.showRewardedVideoAd()
        }, onNegative = {
            handler.fragment.mainActivity.showLoadingView()
            handler.fragment.adsHelper.showInterstitialAd()
        }, onLater = {
            handler.fragment.mainActivity.showLoadingView()
            handler.fragment.adsHelper.showInterstitialAd()
        })

    }
}

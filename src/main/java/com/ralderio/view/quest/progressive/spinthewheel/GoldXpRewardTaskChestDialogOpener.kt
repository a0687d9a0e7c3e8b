package com.ralderio.view.quest.progressive.spinthewheel

internal class GoldXpRewardTaskChestDialogOpener constructor(private val handler: ViewModelStateObserver) : () -> Unit {
    override fun invoke() {

        // Every callback shows the loading view first. onLater (close) requests an interstitial just as
        // onNegative (cancel) does, and only onPositive (watch ad) differs.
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

package com.ralderio.view.quest.progressive.spinthewheel

private class TaskChestDialogOpener4 constructor(private val handler: ObserveViewModelStatesHandler) : () -> Unit {
    override fun invoke() {

        // Closing the chest dialog still shows an interstitial, as onInterstitial does. Each path
        // shows the loading view before requesting the ad.
        handler.fragment.dialogHelper.showTaskChestDialog(handler.fragment.context, onRewardedVideo = {
            handler.fragment.mainActivity.showLoadingView()
            handler.fragment.adsHelper.showRewardedVideoAd()
        }, onInterstitial = {
            handler.fragment.mainActivity.showLoadingView()
            handler.fragment.adsHelper.showInterstitialAd()
        }, onClose = {
            handler.fragment.mainActivity.showLoadingView()
            handler.fragment.adsHelper.showInterstitialAd()
        })

    }
}

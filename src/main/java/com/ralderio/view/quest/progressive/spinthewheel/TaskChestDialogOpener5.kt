package com.ralderio.view.quest.progressive.spinthewheel

private class TaskChestDialogOpener5 constructor(private val handler: ObserveViewModelStatesHandler) : () -> Unit {
    override fun invoke() {

        // Every callback shows the loading view first. onClose requests an interstitial just as
        // onInterstitial does, and only onRewardedVideo differs.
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

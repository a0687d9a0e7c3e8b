/*
 * Shows the home fragment's loading view, then asks its ads helper to play a rewarded video ad.
 */
package com.ralderio.view.home

internal class ShowRewardedAdAction(
    private val stateObserver: ViewModelStateObserver) : Function0<Unit> {
  override operator fun invoke() {
    stateObserver.homeFragment.mainActivity.showLoadingView()
    stateObserver.homeFragment.adsHelper.showRewardedVideoAd()
  }
}

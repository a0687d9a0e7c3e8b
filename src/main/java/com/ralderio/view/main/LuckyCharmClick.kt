/*
 * Handles taps on the lucky charm boost view. Each tap plays a sound and shakes the view. The
 * charm dialog is offered only when activation is allowed and charms are owned.
 */
package com.ralderio.view.main

import android.view.View
import android.view.animation.AnimationUtils
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.data.getLuckyCharmExpirationTime

class LuckyCharmClick(private val view: BoostView, private val activity: MainActivity): (View) -> Unit {
    override fun invoke(clickedView: View) {
        activity.audioPlayer.playTap()
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.shakeonce))
        if (activity.canActivateLucky && activity.hasLuckyCharms)
            activity.boostDialogHelper.showLuckyCharmDialog(view.context)
        // A nonzero stored expiration time starts the shake animation again.
        if (activity.sharedPreferences.getLuckyCharmExpirationTime() != 0L)
            view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.shakeonce))
    }
}

/*
 * Handles spin boost taps. It always plays a tap sound and shakes the view, and opens the spin
 * boost dialog only when spinning is allowed and boosts are owned.
 */
package com.ralderio.view.main

import android.view.View
import android.view.animation.AnimationUtils
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView

class SpinBoostClick(private val view: BoostView, private val activity: MainActivity): (View) -> Unit {
    override fun invoke(clickedView: View) {
        activity.audioPlayer.playTap()
        if (activity.canSpinBoosts && activity.hasSpinBoosts)
            activity.boostDialogHelper.showSpinBoostDialog(view.context)
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.shakeonce))
    }
}

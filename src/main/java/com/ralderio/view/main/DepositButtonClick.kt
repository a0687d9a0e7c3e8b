/*
 * Handles taps on the deposit button. The first tap plays a sound and shakes the button. It then
 * opens the deposit screen if deposits are available, or shows a no-deposits dialog if not.
 */
package com.ralderio.view.main

import android.view.View
import android.view.animation.AnimationUtils
import com.ralderio.R
import com.ralderio.view.deposit.DepositFragment
import io.jaldazo.kit.customview.ScaleButton

class DepositButtonClick(private val button: ScaleButton, private val activity: MainActivity): (View) -> Unit {
    override fun invoke(view: View) {
        if (!activity.depositOpened) {
            activity.audioPlayer.playTap()
            button.startAnimation(AnimationUtils.loadAnimation(button.context, R.anim.shakeonce))
            if (activity.depositsAvailable) {
                activity.fragmentObserver.update(Pair(DepositFragment(), "deposit"))
            } else {
                activity.dialogHelper.showInfoDialog(button.context, R.string.no_deposits, R.string.no_deposits_desc)
            }
            // This is set in both branches, so later taps are ignored until depositOpened is
            // cleared, even when only the dialog was shown.
            activity.depositOpened = true
        }
    }
}

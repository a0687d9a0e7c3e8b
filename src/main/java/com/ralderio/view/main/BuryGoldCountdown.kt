/*
 * Runs the bury-gold boost countdown on MainActivity. Invoking it resets the BoostView, then
 * starts the activity's shared buryGoldTimer from the given start time to the fixed expiration
 * time. While the timer is running, its callback writes the remaining time; when it stops, the
 * button turns into a pulsing claim that shows loading and requests the dig reward.
 */
package com.ralderio.view.main

import android.view.View
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import io.jaldazo.kit.extension.onClick

internal class BuryGoldCountdown(
    private val activity: MainActivity,
    private val expirationTime: Long
) : (Long) -> Unit {
    /**
     * Restores the counting look, visible, not pulsing and not claimable, since a finished
     * countdown leaves the boost pulsing with its claim click.
     */
    override fun invoke(startTime: Long) {
        activity.findViewById<BoostView>(R.id.boost_bury_gold).apply {
            visibility = View.VISIBLE
            stopPulse()
            setOnClickListener(null)
        }
        // The reset above has to happen before the timer starts, so that a running tick never
        // shows on a button still pulsing with its old claim click.
        activity.timersHolder.buryGoldTimer.start(
            startTime,
            expirationTime,
            { isRunning, time ->
                if (isRunning) {
                    activity.findViewById<BoostView>(R.id.boost_bury_gold).text = time
                    // Sets the activity-wide flag on the first running tick only; later ticks find
                    // it true and leave it alone.
                    if (!activity.isBuryGoldBoostClickSetUp) {
                        activity.isBuryGoldBoostClickSetUp = true
                    }
                } else {
                    activity.findViewById<BoostView>(R.id.boost_bury_gold).apply {
                        text = activity.getString(R.string.claim)
                        startPulse()
                        onClick {
                            activity.showLoadingView()
                            activity.viewModel.getDigForTreasureReward()
                        }
                    }
                    // Every stop callback runs this after the claim click is in place, so the
                    // shovel observer's state follows the button change.
                    activity.itemsObserverHolder.shovelObserver.updateState(false)
                }
            }
        )
    }
}

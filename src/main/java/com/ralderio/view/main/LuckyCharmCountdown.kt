/*
 * Runs the lucky charm boost countdown. Invoking it starts the activity's luckyCharmTimer from the
 * given start time to the fixed expiration time. Running ticks write the remaining time, and the
 * stop callback resets the label to the activate text.
 */
package com.ralderio.view.main

import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView

internal class LuckyCharmCountdown(
    private val expirationTime: Long,
    private val activity: MainActivity
) : (Long) -> Unit {
    override fun invoke(startTime: Long) {
        // Unlike the bury-gold countdown, this neither resets the view beforehand nor installs a
        // click or pulse when the timer finishes.
        activity.timersHolder.luckyCharmTimer.start(
            startTime,
            expirationTime,
            { isRunning, time ->
                if (isRunning) {
                    activity.findViewById<BoostView>(R.id.boost_lucky_charm).text = time
                } else {
                    activity.findViewById<BoostView>(R.id.boost_lucky_charm).apply {
                        text = activity.getString(R.string.activate)
                    }
                }
            }
        )
    }
}

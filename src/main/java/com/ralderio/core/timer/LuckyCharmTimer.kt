/*
 * Runs a one-second countdown toward an expiration time. It feeds a single callback with a running
 * flag and the toHours text of the time left, then false and an empty string when finished.
 */
package com.ralderio.core.timer

import android.os.CountDownTimer
import io.jaldazo.kit.extension.toHours

class LuckyCharmTimer {

    private var countDownTimer: CountDownTimer? = null
    private var currentTime: Long = 0L

    fun start(
        currentTime: Long,
        expirationTime: Long,
        onResponse: (isRunning: Boolean, time: String) -> Unit,
    ) {
        this.currentTime = currentTime
        val initialTimeLeft = expirationTime - currentTime

        // Stops any earlier countdown first, so calling start again replaces the old timer instead
        // of leaving two timers feeding callbacks.
        cancel()
        countDownTimer = object : CountDownTimer(initialTimeLeft, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                this@LuckyCharmTimer.currentTime += 1000L
                val timeLeft = expirationTime - this@LuckyCharmTimer.currentTime
                onResponse.invoke(timeLeft > 0L, timeLeft.toHours())
            }

            override fun onFinish() {
                onResponse(false, "")
            }
        }.start()
    }

    fun cancel() = countDownTimer?.cancel()
}

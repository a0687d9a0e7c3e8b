/*
 * Counts down to an expiration time through one callback: each tick reports whether time remains
 * and the remaining time formatted by toHours, and the finish reports false with an empty string.
 */
package com.ralderio.core.timer

import android.os.CountDownTimer
import io.jaldazo.kit.extension.toHours

class BuryGoldTimer {
    private var countDownTimer: CountDownTimer? = null
    private var currentTime: Long = 0L

    fun start(
        currentTime: Long,
        expirationTime: Long,
        onResponse: (isRunning: Boolean, time: String) -> Unit,
    ) {
        this.currentTime = currentTime
        val initialTimeLeft = expirationTime - currentTime

        cancel()
        countDownTimer = object : CountDownTimer(initialTimeLeft, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining time comes from this counter, not from millisUntilFinished. For
                // example, a start time of 0 and an expiry of 5000 reports 4000 on the first tick.
                this@BuryGoldTimer.currentTime += 1000L
                val timeLeft = expirationTime - this@BuryGoldTimer.currentTime
                onResponse.invoke(timeLeft > 0L, timeLeft.toHours())
            }

            override fun onFinish() {
                onResponse(false, "")
            }
        }.start()
    }

    fun cancel() = countDownTimer?.cancel()
}

/*
 * Drives a one-second countdown to an expiration time. The callback gets a running flag with the
 * toHours text of the time left on each tick, and false with an empty string at the end.
 */
package com.ralderio.core.timer

import android.os.CountDownTimer
import io.jaldazo.kit.extension.toHours

class WheelSpinsTimer {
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
                this@WheelSpinsTimer.currentTime += 1000L
                val timeLeft = expirationTime - this@WheelSpinsTimer.currentTime
                onResponse.invoke(timeLeft > 0L, timeLeft.toHours())
            }

            override fun onFinish() {
                onResponse(false, "")
            }
        }.start()
    }

    /**
     * Does nothing before the first start. After a cancel, neither onTick nor onFinish runs, so
     * the caller receives no final false call.
     */
    fun cancel() = countDownTimer?.cancel()
}

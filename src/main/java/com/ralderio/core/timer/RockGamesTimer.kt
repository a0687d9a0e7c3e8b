/*
 * Counts down from a given current time to an expiration time. Once a second it reports to the
 * callback whether time is left and that time as toHours text, and it ends with false and an empty
 * string.
 */
package com.ralderio.core.timer

import android.os.CountDownTimer
import io.jaldazo.kit.extension.toHours

class RockGamesTimer {

    private var currentTime: Long = 0L

    private var countDownTimer: CountDownTimer? = null

    fun start(
        currentTime: Long,
        expirationTime: Long,
        onResponse: (isRunning: Boolean, time: String) -> Unit,
    ) {
        this.currentTime = currentTime
        // Android's CountDownTimer finishes at once when this is zero or negative, so an already
        // expired time gets only the false, empty-string call.
        val initialTimeLeft = expirationTime - currentTime

        cancel()
        countDownTimer = object : CountDownTimer(initialTimeLeft, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                this@RockGamesTimer.currentTime += 1000L
                val timeLeft = expirationTime - this@RockGamesTimer.currentTime
                onResponse.invoke(timeLeft > 0L, timeLeft.toHours())
            }

            override fun onFinish() {
                onResponse(false, "")
            }
        }.start()
    }

    fun cancel() = countDownTimer?.cancel()
}

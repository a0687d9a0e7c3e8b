/*
 * Gives one fixed 50 ms vibration. On Android 8.0 and later it uses VibrationEffect with the
 * default amplitude, and before that the older call that takes only a duration.
 */
package io.jaldazo.kit.extension

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

private const val VIBRATION_DURATION = 50L

/**
 * One short vibration, as feedback for a tap.
 */
@Suppress("DEPRECATION")
fun Vibrator.vibrate() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrate(VIBRATION_DURATION)
    }
}

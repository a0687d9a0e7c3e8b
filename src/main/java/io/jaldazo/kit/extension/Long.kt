/*
 * Formats Long values in milliseconds as an elapsed time or a calendar date, and schedules delayed
 * actions.
 */
package io.jaldazo.kit.extension

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

fun Long.toHours(): String {
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    // Minutes and seconds are the remainders after whole hours and whole minutes. Hours do not
    // wrap, so 90_000_000 ms gives 25:00:00.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) -
            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(this))
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this))

    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}

fun Long.toDate(format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

/**
 * Runs action on the main thread once this many milliseconds have passed.
 */
fun Long.delay(action: () -> Unit) = delay(this, action)

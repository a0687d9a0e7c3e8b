package io.jaldazo.kit.extension

import android.os.Handler
import android.os.Looper

/**
 * Runs action on the main thread once millis milliseconds have passed.
 */
fun delay(millis: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ action() }, millis)
}

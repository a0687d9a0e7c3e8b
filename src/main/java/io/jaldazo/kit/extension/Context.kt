package io.jaldazo.kit.extension

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.color(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

/**
 * The screen's height divided by its width, in pixels.
 */
val Context.aspectRatio: Float
    get() = resources.displayMetrics.let { it.heightPixels.toFloat() / it.widthPixels }

/**
 * True when the device has a connected network.
 */
@Suppress("DEPRECATION")
fun Context.isNetworkAvailable(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

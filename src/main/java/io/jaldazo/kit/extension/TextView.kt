package io.jaldazo.kit.extension

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Shows the drawable before the text (left in left-to-right layouts) and removes the other
 * compound drawables.
 */
fun TextView.setDrawableStart(@DrawableRes resId: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
}

/*
 * Finds a descendant view by id and returns it typed as StatView.
 */
package com.ralderio.core.extension

import android.view.View
import com.ralderio.core.platform.customview.StatView

fun View.findStatView(resId: Int): StatView {
    return findViewById(resId)
}

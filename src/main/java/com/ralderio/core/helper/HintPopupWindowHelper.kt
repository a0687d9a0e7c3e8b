/*
 * Shows a short white tooltip in the windlass font next to a view and dismisses it on its own
 * after a delay. Every public overload resolves its text and gravity and then funnels into the
 * private show, which builds and displays the tooltip and schedules its dismissal.
 */
package com.ralderio.core.helper

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.ralderio.R
import com.tooltip.Tooltip

class HintPopupWindowHelper {

    fun showTop(view: View, @StringRes textResId: Int) {
        val context = view.context
        showTop(view, context.getString(textResId))
    }

    private fun showTop(view: View, text: String?, delay: Long = 2000) {
        show(view = view, text = text, gravity = Gravity.TOP, delay = delay)
    }

    fun showBottom(view: View, @StringRes textResId: Int) {
        val context = view.context
        showBottom(view, context.getString(textResId))
    }

    fun showBottom(view: View, text: String?) {
        show(view = view, text = text, gravity = Gravity.BOTTOM)
    }

    fun show(view: View, @StringRes textResId: Int, gravity: Int) {
        val context = view.context
        show(view, context.getString(textResId), gravity)
    }

    private fun show(view: View, text: String?, gravity: Int, delay: Long = 2000) {
        val context = view.context

        val tooltip = Tooltip.Builder(view)
            .setGravity(gravity)
            .setBackgroundColor(Color.WHITE)
            .setText(text)
            .setTypeface(ResourcesCompat.getFont(context, R.font.windlass))
            .show()

        // Dismissal runs delay milliseconds after showing, 2000 by default, and no public overload
        // passes a different value.
        io.jaldazo.kit.extension.delay(delay) {
            tooltip.dismiss()
        }
    }
}

/*
 * A blocking loading dialog tied to an Activity. show builds it on first use and reuses it after
 * that, hide dismisses it, and resetDialog drops it so the next show builds a fresh one.
 */
package com.ralderio.core.platform.customview

import android.app.Activity
import android.content.Context
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R

class LoadingView {

    private var dialog: MaterialDialog? = null

    fun show(context: Context) {
        // The context must be an Activity, and nothing happens once that Activity is finishing or
        // destroyed.
        val activity = context as Activity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        var currentDialog = dialog
        if (currentDialog == null) {
            // The dialog can't be cancelled and gets a transparent window, so only the custom view
            // shows.
            currentDialog = MaterialDialog(context)
                .customView(R.layout.view_loading)
                .cancelable(false)
            dialog = currentDialog

            currentDialog.let {
                it.window?.setBackgroundDrawableResource(android.R.color.transparent)
                it.getCustomView().let { customView ->
                    customView
                        .findViewById<ImageView>(R.id.loading_ship)
                        .startAnimation(
                            AnimationUtils.loadAnimation(context, R.anim.wobblefast)
                        )
                }
            }
        }

        currentDialog.show()
    }

    fun hide(context: Context) {
        val activity = context as Activity
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * The dialog keeps the context it was built with, so clearing it lets the next show build
     * against the current one.
     */
    fun resetDialog() {
        dialog = null
    }
}

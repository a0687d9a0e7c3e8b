/*
 * Action for a task-chest dialog. When invoked, it fades a text view in and turns that view into a
 * later button: a click runs the optional later callback and then dismisses the dialog.
 */
package com.ralderio.core.helper.dialog

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import io.jaldazo.kit.extension.fadeIn
import io.jaldazo.kit.extension.onClick

internal class TaskChestFadeInAction(
    private val view: TextView,
    private val onPositive: (() -> Unit)?,
    private val dialog: MaterialDialog,
    private val onLater: (() -> Unit)?,
    private val onNegative: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        bindFadeIn()
    }

    // Fades the "later" button in and wires its click to the later callback
    private fun bindFadeIn() {
        view.fadeIn(2000)
        // The click is wired only once this action has been invoked.
        view.onClick {
            onLater?.invoke()
            dialog.dismiss()
        }
    }
}

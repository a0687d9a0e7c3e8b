/*
 * Plays a tap and opens the double dialog, handing it a callback that reaches the fragment through
 * this click's button.
 */
package com.ralderio.view.home

import android.view.View

internal class SpinBoostDialogClick(val button: SpinBoostButtonAction) : (View) -> Unit {

    override fun invoke(it: View) {
        button.fragment.audioPlayer.playTap()

        button.fragment.dialogHelper.showDoubleDialog(button.textView.context, SpinBoostAmountCallback(this))
    }
}

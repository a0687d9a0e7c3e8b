/*
 * Click handler for when deposits are unavailable: it plays the tap sound, then shows the
 * no-deposits info dialog using the text view's context.
 */
package com.ralderio.view.main

import android.view.View
import android.widget.TextView
import com.ralderio.R

internal class NoDepositsClickListener(private val textView: TextView, private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        //Show dialog
        activity.audioPlayer.playTap()
        activity.dialogHelper.showInfoDialog(textView.context, R.string.no_deposits, R.string.no_deposits_desc)
    }
}

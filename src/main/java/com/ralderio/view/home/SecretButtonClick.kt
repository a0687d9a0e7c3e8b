package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import java.util.Locale

internal class SecretButtonClick(private val textView: TextView, private val fragment: HomeFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        // The code is lowercased the same way whatever the device locale before claiming. The tap
        // plays on open, not on success.
        fragment.dialogHelper.showSecretDialog(textView.context, onSellConfirmed = {
            fragment.mainActivity.showLoadingView()
            fragment.viewModel.claimReward(it.toLowerCase(Locale.ROOT))}
        )

        fragment.audioPlayer.playTap()
    }
}

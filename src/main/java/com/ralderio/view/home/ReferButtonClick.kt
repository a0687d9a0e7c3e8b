/*
 * Opens the referral screen when the device has a network connection, and otherwise shows the
 * fragment's no-internet message.
 */
package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import com.ralderio.view.referrals.ReferralFragment
import io.jaldazo.kit.extension.isNetworkAvailable

internal class ReferButtonClick(private val textView: TextView, private val fragment: HomeFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        if(textView.context.isNetworkAvailable()) {
            fragment.showFragment(ReferralFragment(), "referral")
            // The tap sound plays only when the referral screen actually opens.
            fragment.audioPlayer.playTap()
        } else {
            fragment.noInternet()
        }
    }
}

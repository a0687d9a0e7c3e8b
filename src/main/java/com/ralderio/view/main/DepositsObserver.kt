/*
 * Reacts to a deposit-availability flag by storing it on the activity and binding the deposit
 * button's touch-shrink effect and tap handler. When deposits are unavailable, a tap plays the tap
 * sound and shows an explanatory info dialog. When they are available, a tap plays the sound and
 * sends a deposit fragment tagged "deposit" to the activity's fragment observer.
 */
package com.ralderio.view.main

import android.widget.TextView
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.view.deposit.DepositFragment
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

internal class DepositsObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(available: Boolean) {
        if (!available) {
            activity.depositsAvailable = false
            val textView = activity.findViewById<TextView>(R.id.button_deposit)
            textView.shrinkOnTouch()
            textView.onClick {
                activity.audioPlayer.playTap()
                activity.dialogHelper.showInfoDialog(textView.context, R.string.no_deposits, R.string.no_deposits_desc)
            }
        } else {
            activity.depositsAvailable = true
            val textView = activity.findViewById<TextView>(R.id.button_deposit)
            textView.shrinkOnTouch()
            textView.onClick {
                activity.audioPlayer.playTap()
                // A new fragment instance is created on every tap.
                activity.fragmentObserver.update(Pair(DepositFragment(), "deposit"))
            }
        }
    }
}

package com.ralderio.view.main

import android.widget.TextView
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.view.deposittron.DepositTronFragment
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

class DepositTronAvailabilityObserver(private val activity: MainActivity): Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        // A null value throws here. Both branches set the same button's tap handler: when
        // unavailable, taps go to NoDepositsClickListener; when available, they open
        // DepositTronFragment.
        if(!t!!) {
            activity.depositsTronAvailable = false
            val button = activity.findViewById<TextView>(R.id.button_deposit_tron)
            button.shrinkOnTouch()
            button.onClick(NoDepositsClickListener(button, activity))
        }
        else {
            activity.depositsTronAvailable = true
            val button = activity.findViewById<TextView>(R.id.button_deposit_tron)
            button.shrinkOnTouch()
            button.onClick {
                activity.audioPlayer.playTap()
                activity.fragmentObserver.update(Pair(DepositTronFragment(), "deposit_tron"))
            }
        }
    }
}

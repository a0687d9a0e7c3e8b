/*
 * Starts the home screen's spin countdown from a server time: marks the fragment's timer active
 * and shows its label first, since the callback later hides the label and clears the flag.
 */
package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import com.ralderio.R

internal class CountDownTimerSetup(val fragment: HomeFragment, private val timestamp: Long) : (Long) -> Unit {

    override fun invoke(serverTime: Long) {
        fragment.timerActive = true
        fragment.requireView().findViewById<TextView>(R.id.text_home_timer)
                .visibility = View.VISIBLE
        fragment.timersHolder.wheelSpinsTimer.start(serverTime, timestamp, CountDownTimerCallback(this))
    }
}

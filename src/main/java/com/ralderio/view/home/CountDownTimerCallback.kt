package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import com.ralderio.R

internal class CountDownTimerCallback(private val setup: CountDownTimerSetup) : (Boolean, String) -> Unit {

    /**
     * When isRunning is true, time fills the more-spins label. When false, the label is
     * hidden, timerActive is cleared and wheel availability is checked.
     */
    override fun invoke(isRunning: Boolean, time: String) {
        if(isRunning) {
            // requireView throws if the fragment has no view when a tick arrives.
            val textHomeTimer = setup.fragment.requireView().findViewById<TextView>(R.id.text_home_timer)
            textHomeTimer?.text = String.format(setup.fragment.getString(R.string.more_spins_in_colon), time)
        } else {
            setup.fragment.requireView().findViewById<TextView>(R.id.text_home_timer)
                    ?.visibility = View.INVISIBLE
            setup.fragment.timerActive = false

            setup.fragment.requireView().findViewById<TextView>(R.id.text_home_timer).visibility = View.INVISIBLE
            setup.fragment.viewModel.checkWheelAvailable()
        }
    }
}

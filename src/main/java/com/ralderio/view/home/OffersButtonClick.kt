/*
 * Handles the offers button: with a network it shows the loading view, starts the offer wall and
 * hides the button, and otherwise shows the no-internet message; the tap always sounds.
 */
package com.ralderio.view.home

import android.view.View
import com.ralderio.R
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.isNetworkAvailable

internal class OffersButtonClick(private val scaleButton: ScaleButton, private val fragment: HomeFragment) : (View) -> Unit
{

    override fun invoke(it: View) {
        if (scaleButton.context.isNetworkAvailable()) {
            fragment.mainActivity.showLoadingView()
            fragment.viewModel.launchOfferWall(scaleButton.context)
            fragment.requireView().findViewById<ScaleButton>(R.id.button_offer).visibility = View.GONE
        } else
            fragment.noInternet()

        fragment.audioPlayer.playTap()
    }
}

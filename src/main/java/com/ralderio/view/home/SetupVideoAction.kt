/*
 * Callback run once a video URL arrives. Until the tutorial is passed it shows the tutorial button
 * and sets up the video; after that it hides the video.
 */
package com.ralderio.view.home

import android.view.View
import com.ralderio.R
import com.ralderio.data.getTutorialPassed
import io.jaldazo.kit.customview.ScaleButton

internal class SetupVideoAction(private val listener: VideoUrlListener, private val url: String) : () -> Unit {

	override fun invoke() {
		// Once the tutorial flag is set, the URL is ignored and the video is hidden.
		if (!listener.homeFragment.sharedPreferences.getTutorialPassed())
		{
			listener.homeFragment.requireView().findViewById<ScaleButton>(R.id.button_tutorial).visibility =
				View.VISIBLE
			listener.homeFragment.setupVideoView(url)
		} else {
			listener.homeFragment.hideVid()
		}
	}
}

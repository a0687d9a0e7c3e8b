/*
 * Opens the tutorial video player for the home fragment's video ID, marks the tutorial as passed
 * in shared preferences and hides the tutorial button.
 */
package com.ralderio.view.home

import android.content.Intent
import android.view.View
import com.ralderio.R
import com.ralderio.data.setTutorialPassed
import com.ralderio.view.youtube.YouTubePlayerActivity
import io.jaldazo.kit.customview.ScaleButton

internal class TutorialButtonAction constructor(

	private val button: ScaleButton,
	private val fragment: HomeFragment

) : (View) -> Unit {
	override fun invoke(view: View) {
		fragment.startActivity(
			Intent(button.context, YouTubePlayerActivity::class.java)
				.putExtra("video_id", fragment.videoId)
				.putExtra("fromHomeFragment", true)
		)

		// The tutorial is marked as passed as soon as the player starts, not when the video ends.
		fragment.sharedPreferences.setTutorialPassed(true)
		fragment.requireView().findViewById<ScaleButton>(R.id.button_tutorial).visibility = View.GONE
	}
}

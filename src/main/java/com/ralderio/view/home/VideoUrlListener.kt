/*
 * Receives a video URL and, after a delay of 200, hides the video when the URL is empty or sets it
 * up otherwise.
 */
package com.ralderio.view.home

import io.jaldazo.kit.extension.delay

internal class VideoUrlListener(val homeFragment: HomeFragment) : (String) -> Unit {

	override fun invoke(url: String) {
		if (url == "")
			delay(200, HideVideoAction(this))
		else delay(200, SetupVideoAction(this, url))
	}
}

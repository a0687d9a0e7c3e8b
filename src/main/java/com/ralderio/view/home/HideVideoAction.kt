/*
 * Callback that hides the home fragment's video when VideoUrlListener receives an empty URL.
 */
package com.ralderio.view.home

internal class HideVideoAction(private val listener: VideoUrlListener) : () -> Unit {

	override fun invoke() {
		listener.homeFragment.hideVid()
	}
}

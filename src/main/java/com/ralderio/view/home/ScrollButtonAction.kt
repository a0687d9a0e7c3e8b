/*
 * Sets the scroll button's click handler, which scrolls the home screen's horizontal scroll view
 * fully to its right end and plays the tap sound.
 */
package com.ralderio.view.home

import android.view.View
import android.widget.HorizontalScrollView
import com.ralderio.R
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.onClick

internal class ScrollButtonAction constructor(

	private val button: ScaleButton,
	private val fragment: HomeFragment

) : (View) -> Unit {
	override fun invoke(view: View) {
		button.onClick {
			fragment.requireView().findViewById<HorizontalScrollView>(R.id.homeHorizontalScrollView)
				.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
			fragment.audioPlayer.playTap()
		}
	}
}

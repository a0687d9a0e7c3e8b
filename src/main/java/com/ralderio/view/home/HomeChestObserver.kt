package com.ralderio.view.home

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.ralderio.R
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.plusPrefix

internal class HomeChestObserver constructor(

	val fragment: HomeFragment

) : Observer<Int> {
	/**
	 * 0 shows the dark chest with its own click action, 1 the normal button, and any larger count
	 * also shows the extra amount. A null value (the player's record removed) changes nothing.
	 */
	override fun onChanged(chest: Int?) {
		when (chest) {
			null -> {}
			0 -> {
				fragment.requireView().findViewById<AppCompatTextView>(R.id.text_wooden_chest_extra_amount)
					.visibility = View.INVISIBLE
				val button = fragment.requireView().findViewById<ImageView>(R.id.button_chest)
				button.loadBackground(R.drawable.ic_wooden_chest_dark)
				// Stops any running animation so the dark chest stays still.
				button.clearAnimation()
				button.onClick(ChestClickListener(button, this))
			}
			1 -> {
				fragment.requireView().findViewById<AppCompatTextView>(R.id.text_wooden_chest_extra_amount)
					.visibility = View.INVISIBLE
				fragment.setUpWoodenChestButton()
			}
			else -> {
				fragment.setUpWoodenChestButton()
				fragment.requireView().findViewById<AppCompatTextView>(R.id.text_wooden_chest_extra_amount).run {
					visibility = View.VISIBLE
					text = chest.plusPrefix()
				}
			}
		}
	}
}

/*
 * Opens the settings view for the current Firebase user's ID, then plays the tap sound.
 */
package com.ralderio.view.home

import android.view.View
import com.google.firebase.auth.FirebaseAuth
import io.jaldazo.kit.customview.ScaleButton

internal class SettingsButtonAction constructor(

	private val button: ScaleButton,
	private val fragment: HomeFragment

) : (View) -> Unit {
	override fun invoke(view: View) {
		// The !! throws if no user is signed in, so a Firebase login must exist first.
		fragment.settingsView.show(button.context, FirebaseAuth.getInstance().currentUser!!.uid)

		fragment.audioPlayer.playTap()
	}
}

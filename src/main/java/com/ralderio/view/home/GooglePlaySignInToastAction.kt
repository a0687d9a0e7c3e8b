/*
 * Shows a long toast confirming Google Play Games sign-in, using the activity reached through the
 * leaderboard click's fragment.
 */
package com.ralderio.view.home

import android.widget.Toast

internal class GooglePlaySignInToastAction
	constructor(

		private val parent: LeaderboardButtonClick

	) : () -> Unit {
	override fun invoke() {
		Toast.makeText(parent.fragment.mainActivity, "Successfully signed in in Google Play Games",
			Toast.LENGTH_LONG).show()
	}
}

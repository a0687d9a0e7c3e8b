/*
 * Handles the Google Play Games button on the home screen. The challenge screen opens only when a
 * challenge board exists, the games scope has been granted and the user is signed in. If the
 * permission is missing, a permission request starts on the activity instead. After the challenge
 * opens, the player's display name is passed to the view model.
 */
package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ralderio.R
import com.ralderio.view.challenge.ChallengeFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games

internal class GooglePlayGamesButtonAction constructor(

	private val button: TextView,
	private val fragment: HomeFragment

) : (View) -> Unit {
	override fun invoke(view: View) {
		// The board value is compared with the text "null", so that string marks that no challenge
		// exists. The dialog can't be dismissed except through its button.
		if (fragment.mainActivity.challengeBoard == "null") {
			fragment.dialogHelper.showInfoDialog(
				button.context,
				R.string.no_challenge,
				R.string.no_challenge_desk_one,
				cancelable = false,
				onPositive = NoChallengeAction
			)
		} else {
			val account = GoogleSignIn.getLastSignedInAccount(fragment.mainActivity)
			if (!GoogleSignIn.hasPermissions(account, Games.SCOPE_GAMES_LITE)) {
				GoogleSignIn.requestPermissions(
					fragment.mainActivity,
					1,
					account,
					Games.SCOPE_GAMES_LITE
				)
			} else {
				fragment.googlePlayGamesHelper.silentSignIn(fragment.mainActivity) {
					Toast.makeText(fragment.mainActivity, "Successfully signed in in Google Play Games",
						Toast.LENGTH_LONG).show()
				}

				if (fragment.googlePlayGamesHelper.isUserSignedIn(fragment.mainActivity)) {
					fragment.showFragment(ChallengeFragment(), "challenge")
					fragment.audioPlayer.playTap()

					val playersClient = Games.getPlayersClient(fragment.mainActivity, account!!)
					playersClient.currentPlayer.addOnSuccessListener {
						// The display name serves as the player ID
						val playerID = it.displayName

						fragment.viewModel.updatePlayerID(playerID)
					}
				}
			}

			fragment.audioPlayer.playTap()
		}
	}
}

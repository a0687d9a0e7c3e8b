/*
 * Opens the Play Games leaderboard when the last signed-in account already holds the games-lite
 * scope, and otherwise asks the activity to request that scope; the tap sound plays in either
 * case.
 */
package com.ralderio.view.home

import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games

internal class LeaderboardButtonClick(val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(fragment.mainActivity)


        if (GoogleSignIn.hasPermissions(googleSignInAccount, Games.SCOPE_GAMES_LITE)) {

            // Already Signed in
            fragment.googlePlayGamesHelper.silentSignIn(fragment.mainActivity, GooglePlaySignInToastAction(this))
            // The leaderboard opens only if the helper reports a signed-in user at this moment;
            // the silent sign-in result is reported separately through the toast action.
            if(fragment.googlePlayGamesHelper.isUserSignedIn(fragment.mainActivity)) {
                fragment.googlePlayGamesHelper.showLeaderboard(fragment.mainActivity)
            }

        } else {
            // Games permission missing: ask for it
            GoogleSignIn.requestPermissions(fragment.mainActivity ,1, googleSignInAccount,  Games.SCOPE_GAMES_LITE)
        }

        fragment.audioPlayer.playTap()
    }
}

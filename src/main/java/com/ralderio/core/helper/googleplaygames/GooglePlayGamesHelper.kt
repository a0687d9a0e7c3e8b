package com.ralderio.core.helper.googleplaygames

import android.app.Activity
import android.content.Intent
import com.ralderio.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.games.Games

class GooglePlayGamesHelper {
    companion object {
        const val REQUEST_CODE_SIGN_IN = 100
        private const val REQUEST_CODE_LEADERBOARD_UI = 101
    }

    /**
     * silent sign in into google account which will not ask for email
     * account. Falls back to the normal sign in when the silent one fails.
     * Does nothing if a user is already signed in.
     * @param activity : activity instance
     * @param onSuccess : invoked when the silent sign in succeeds
     */
    fun silentSignIn(activity: Activity, onSuccess: () -> Unit) {
        if (!isUserSignedIn(activity)) {
            val signInAccount = GoogleSignIn.getClient(
                activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
            ).silentSignIn()

            signInAccount.addOnCompleteListener {
                if (it.isSuccessful) {
                    onSuccess()
                } else {
                    signIn(activity)
                }
            }
        }
    }

    fun isUserSignedIn(activity: Activity): Boolean {
        // Check for existing Google Sign In account, if the user is already signed in
        return GoogleSignIn.getLastSignedInAccount(activity) != null
    }

    /**
     * normal sign in into google account which will
     * ask for email accounts to select an account for login
     */
    private fun signIn(activity: Activity) {
        val client: GoogleSignInClient = GoogleSignIn.getClient(
            activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
        )
        client.signInIntent.apply {
            activity.startActivityForResult(this, REQUEST_CODE_SIGN_IN)
        }
    }

    fun showLeaderboard(activity: Activity) {
        // if user has already signed in to
        // google account then only we can show leader board screen in apps
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            Games.getLeaderboardsClient(activity, account).getLeaderboardIntent(
                activity.getString(R.string.leaderboard_id)
            ).addOnSuccessListener { intent: Intent? ->
                activity.startActivityForResult(
                    intent,
                    REQUEST_CODE_LEADERBOARD_UI
                )
            }
        }
    }

    fun addScoreToLeaderBoard(activity: Activity, score: Int) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            Games.getLeaderboardsClient(
                activity, account
            ).submitScore(activity.getString(R.string.leaderboard_id), score.toLong())
        }
    }

    fun showChallengeLeaderBoard(activity: Activity, board: String) {
        // if user has already signed in to
        // google account then only we can show leader board screen in apps
        val account = GoogleSignIn.getLastSignedInAccount(activity)

        if (account != null) {
            Games.getLeaderboardsClient(activity, account).getLeaderboardIntent(
                board
            ).addOnSuccessListener { intent: Intent? ->
                activity.startActivityForResult(
                    intent,
                    REQUEST_CODE_LEADERBOARD_UI
                )
            }
        }
    }

    fun addScoreToChallengeLeaderBoard(activity: Activity, score: Int, board: String) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            Games.getLeaderboardsClient(activity, account).submitScore(board, score.toLong())
        }
    }
}

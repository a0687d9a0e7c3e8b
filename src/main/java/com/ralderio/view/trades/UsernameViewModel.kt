/*
 * Sends the username to the callable cloud function "su" under the key "un". It then publishes
 * UsernameSet when the call succeeds, or an ErrorState with a generic message resource when it
 * fails.
 */
package com.ralderio.view.trades

import com.ralderio.R
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions

class UsernameViewModel(database: DatabaseReference, auth: FirebaseAuth) : PlayerViewModel(database, auth) {

    fun setUsername(name: String) {
        // Without a player uid, nothing is sent and no state is published.
        playerUid?.let {
            val data = hashMapOf("un" to name)

            FirebaseFunctions.getInstance().getHttpsCallable("su").call(data).addOnCompleteListener {
                when {
                    it.isSuccessful -> update(UsernameSet())
                    else -> update(ErrorState(messageResId = R.string.an_error_occurred))
                }
            }
        }
    }

    /**
     * A marker state with no data, matched by type in the fragment's observer.
     */
    class UsernameSet : ViewModelState()
}

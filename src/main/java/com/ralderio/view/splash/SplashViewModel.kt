/*
 * Backs the splash screen: saveUserFirebase runs the "cp" callable and hands success to a caller
 * callback, while readCurrentUserData checks once whether the signed-in player's record under "p"
 * holds a w.g value. Outcomes reach the view through update as ErrorState or ReadCurrentUserState.
 */
package com.ralderio.view.splash

import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.model.player.Player
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.UserStatusViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions

class SplashViewModel(
    sharedPreferences: SecurePreferences, database: DatabaseReference, auth: FirebaseAuth
) : UserStatusViewModel(sharedPreferences, database, auth) {

    /**
     * Resolved on first access and then kept, so a later sign-in or sign-out in auth is not seen
     * by this instance.
     */
    private val playerUid: String? by lazy { auth.currentUser?.uid }
    private val playersReference: DatabaseReference = database.child("p")

    /**
     * The callable is called with no data; onSuccess runs only when its task succeeds, and any
     * failure publishes an ErrorState with the generic failed message instead.
     */
    fun saveUserFirebase(onSuccess: () -> Unit) {
        FirebaseFunctions.getInstance().getHttpsCallable("cp").call().addOnCompleteListener {
            if (it.isSuccessful) {
                onSuccess()
            } else {
                update(ErrorState(messageResId = R.string.failed))
            }
        }
    }

    fun readCurrentUserData() {
        playerUid?.let {
            // The record key is the first ten characters of the uid, e.g. "abcdefghijklmnop" reads
            // p/abcdefghij, and shorter uids are used whole. With no signed-in user nothing is
            // read and no state is published.
            playersReference.child(it.take(10))
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val gold = dataSnapshot.getValue(Player::class.java)?.w?.g
                        if (gold == null) {
                            update(ReadCurrentUserState(false))
                        } else {
                            update(ReadCurrentUserState(true))
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        update(ReadCurrentUserState(false))
                    }

                })
        }
    }

    /**
     * userFetched is true only when the record parsed as Player and its w.g value is present; a
     * missing record, a missing value or a cancelled read all give false.
     */
    data class ReadCurrentUserState(val userFetched: Boolean) : ViewModelState()
}

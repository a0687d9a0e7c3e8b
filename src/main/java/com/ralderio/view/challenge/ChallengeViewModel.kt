/*
 * Fetches the challenge strings stored under "o/wc": the first, second and third place entries and
 * the instructions. Each is fetched with a one-shot read that returns its value through a caller
 * callback. All four methods return early when playerUid from PlayerViewModel is null. A cancelled
 * read is published through the inherited update as an ErrorState rather than through the
 * callback, so callers must watch the view model's state to see failures.
 */
package com.ralderio.view.challenge

import com.ralderio.view.ErrorState
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ChallengeViewModel(
        database: DatabaseReference,
        auth: FirebaseAuth) : PlayerViewModel(
        database,
        auth) {

    /**
     * Reads "o/wc/f" once and passes it to onSuccess. Does nothing when no player is signed in. A
     * missing value never reaches onSuccess; a non-string value fails at the cast.
     */
    fun getFirstPlace(onSuccess: (String) -> Unit) {
        if (playerUid == null) return
        database.child("o").child("wc").child("f").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                onSuccess(dataSnapshot.value as String? ?: return)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // ErrorState wraps the DatabaseException converted from the error, and onSuccess
                // is not called.
                update(ErrorState(databaseError.toException()))
            }
        })
    }

    /**
     * Follows the same pattern as getFirstPlace, reading "o/wc/s".
     */
    fun getSecondPlace(onSuccess: (String) -> Unit) {
        if (playerUid == null) return
        database.child("o").child("wc").child("s").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                onSuccess(dataSnapshot.value as String? ?: return)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                update(ErrorState(databaseError.toException()))
            }
        })
    }

    /**
     * Follows the same pattern, reading "o/wc/t".
     */
    fun getThirdPlace(onSuccess: (String) -> Unit) {
        if (playerUid == null) return
        database.child("o").child("wc").child("t").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                onSuccess(dataSnapshot.value as String? ?: return)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                update(ErrorState(databaseError.toException()))
            }
        })
    }

    /**
     * Follows the same pattern, reading "o/wc/in": a null value skips onSuccess, and a non-string
     * value throws at the cast.
     */
    fun getInstructions(onSuccess: (String) -> Unit) {
        if (playerUid == null) return
        database.child("o").child("wc").child("in").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                onSuccess(dataSnapshot.value as String? ?: return)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                update(ErrorState(databaseError.toException()))
            }
        })
    }

}

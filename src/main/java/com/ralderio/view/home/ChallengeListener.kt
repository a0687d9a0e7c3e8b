/*
 * Reacts to changes of a challenge title value. When a title arrives, it reads the player's stored
 * title once from p/<playerUid>/s/ct. If the two differ, it calls the callable function "snc" with
 * the new title. Cancellation of either database read goes to the view model as an ErrorState, and
 * the callable's result goes to a completion listener that ignores it.
 */
package com.ralderio.view.home

import com.ralderio.view.ErrorState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions

class ChallengeListener internal constructor(private val viewModel: HomeViewModel) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // The literal text "null" is also skipped, so a stored string with that text is treated
        // the same as a missing value.
        if (dataSnapshot.value != null && dataSnapshot.value != "null") {
            // Expects the value to be a String; any other stored type makes this cast throw.
            val challengeTitle = dataSnapshot.value as String
            viewModel.database.child("p").child(viewModel.playerUid).child("s").child("ct").addListenerForSingleValueEvent(object : ValueEventListener {

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // toString on a missing value gives "null", so a player with no stored title
                    // always differs from a real challenge title and triggers the call.
                    val currentTitle = dataSnapshot.value.toString()
                    // Ask the backend to reset the player's challenge when the stored title is outdated
                    if (challengeTitle != currentTitle) {
                        val map = hashMapOf(
                                "challengeTitle" to challengeTitle
                        )

                        FirebaseFunctions.getInstance()
                                .getHttpsCallable("snc")
                                .call(map)
                                .addOnCompleteListener(ChallengeResetCompleteListener)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    viewModel.update(ErrorState(databaseError.toException()))
                }

            })
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        viewModel.update(ErrorState(databaseError.toException()))
    }

}

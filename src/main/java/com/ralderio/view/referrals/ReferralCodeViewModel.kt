/*
 * Checks referral codes and registers referrals, publishing each outcome as a ViewModelState
 * through the inherited update. checkCode reads the node under "r" keyed by the code once, and
 * emits InvalidCode or ValidCode carrying the stored value as referralUid. setUpReferral sends a
 * referrer uid to a callable function and emits ReferralSuccess or ErrorState.
 */
package com.ralderio.view.referrals

import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions

class ReferralCodeViewModel(
    database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerViewModel(database, auth) {

    fun checkCode(code: String) {
        // A single-value listener reads the node once and then detaches, so each call emits
        // exactly one state; code "ABC" reads path r/ABC.
        database.child("r").child(code).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node has a null value and becomes InvalidCode; any other value is
                // turned into a string with toString, even a non-string value.
                if (dataSnapshot.value == null)
                    update(InvalidCode())
                else
                    update(ValidCode(dataSnapshot.value.toString()))
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // A cancelled read becomes an ErrorState that wraps the converted exception.
                update(ErrorState(databaseError.toException()))
            }
        })
    }

    fun setUpReferral(referralUid: String) {
        val data = hashMapOf(
            "referrer" to referralUid
        )

        FirebaseFunctions.getInstance().getHttpsCallable("rr").call(data)
                .addOnCompleteListener {
                    // Runs on completion of either outcome; only a successful call is a referral.
                    if (it.isSuccessful) update(ReferralSuccess()) else update(ErrorState(it.exception))
                }
    }

    fun noLongerFirstTime() {
        // With no known player uid the function is not called, and no state is emitted.
        if (playerUid == null) {
            return
        }

        // The completion listener is empty, so neither success nor failure changes the view state.
        FirebaseFunctions.getInstance().getHttpsCallable("nfCT").call()
                .addOnCompleteListener { }

    }

    class InvalidCode : ViewModelState()

    class ValidCode(val referralUid: String): ViewModelState()

    class ReferralSuccess: ViewModelState()

}

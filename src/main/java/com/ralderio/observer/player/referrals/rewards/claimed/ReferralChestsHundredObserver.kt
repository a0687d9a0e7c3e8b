/*
 * Fetches one integer for the current player from the Realtime Database a single time and passes
 * it to the inherited update. observe registers through the base class first, then builds the path
 * under the player's uid and attaches a one-shot listener.
 */
package com.ralderio.observer.player.referrals.rewards.claimed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ReferralChestsHundredObserver(private val database: DatabaseReference, auth: FirebaseAuth) :
    PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // super runs before the path is built, so a null playerUid returns early with the observer
        // registered but no read started.
        super.observe(lifecycleOwner, observer)
        // Reads p/<uid>/r/a/c/c once
        database.child("p")
            .child(playerUid ?: return)
            .child("r")
            .child("a")
            .child("c")
            .child("c")
            .addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // Int::class.javaObjectType is java.lang.Integer, the boxed class rather
                        // than the primitive int.
                        this@ReferralChestsHundredObserver.update(
                            dataSnapshot,
                            Int::class.javaObjectType
                        )
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }
}

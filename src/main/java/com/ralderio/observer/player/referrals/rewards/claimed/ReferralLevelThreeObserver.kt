/*
 * Fetches the integer stored at the player's l3 child once from the Realtime Database and forwards
 * it to the inherited update, in the same one-shot pattern as the other claimed-reward reads.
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

class ReferralLevelThreeObserver(private val database: DatabaseReference, auth: FirebaseAuth) :
    PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // Without a player uid the chain returns before any listener is attached, so no value
        // arrives from this read.
        super.observe(lifecycleOwner, observer)
        // Reads p/<uid>/r/a/l3/c once
        database.child("p")
            .child(playerUid ?: return)
            .child("r")
            .child("a")
            .child("l3")
            .child("c")
            .addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // Each successful read calls update exactly once, because the single-value
                        // listener detaches after it fires.
                        this@ReferralLevelThreeObserver.update(dataSnapshot, Int::class.javaObjectType)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }
}

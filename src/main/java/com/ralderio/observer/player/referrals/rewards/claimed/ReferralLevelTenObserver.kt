/*
 * Reads one integer under the player's lx branch a single time and hands the snapshot to the
 * inherited update as a boxed Int, after the base class has registered the observer.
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

class ReferralLevelTenObserver(private val database: DatabaseReference, auth: FirebaseAuth) :
    PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // This is a one-shot read: each observe call issues a fresh fetch, and later database
        // changes reach the observer only through another observe call.
        super.observe(lifecycleOwner, observer)
        // Reads p/<uid>/r/a/lx/c once
        database.child("p")
            .child(playerUid ?: return)
            .child("r")
            .child("a")
            .child("lx")
            .child("c")
            .addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        this@ReferralLevelTenObserver.update(dataSnapshot, Int::class.javaObjectType)
                    }

                    // A cancelled read, such as one refused by the database rules, ends with no
                    // update call.
                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }
}

/*
 * Keeps an integer for the current player in sync with the Realtime Database and feeds each new
 * value to the inherited update. Unlike the claimed-reward reads, it attaches a persistent
 * listener on the r child, so writes made anywhere reach the observer while the listener stays
 * attached.
 */
package com.ralderio.observer.player.referrals.rewards.toclaim

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ReferralChestsHundredToClaimObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // A null playerUid stops the chain after super.observe, and nothing is attached to the
        // database.
        super.observe(lifecycleOwner, observer)
        // Listens to p/<uid>/r/a/c/r for every change
        database.child("p")
            .child(playerUid ?: return)
            .child("r")
            .child("a")
            .child("c")
            .child("r")
            .addValueEventListener(
                object : ValueEventListener {
                    // This fires once with the current value and again after every change to this
                    // node.
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        this@ReferralChestsHundredToClaimObserver.update(
                            dataSnapshot,
                            Int::class.javaObjectType
                        )
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }
}

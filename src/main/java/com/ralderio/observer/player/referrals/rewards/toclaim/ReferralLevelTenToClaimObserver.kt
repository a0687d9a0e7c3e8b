/*
 * Streams the integer under the player's lx/r node from the Realtime Database into the inherited
 * update. It calls update on the initial load and again on every later change.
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

class ReferralLevelTenToClaimObserver(private val database: DatabaseReference, auth: FirebaseAuth) :
    PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // The listener stays registered after observe returns, and each call to observe attaches
        // one more. A change to the node then triggers update once for each attached listener.
        super.observe(lifecycleOwner, observer)
        // Listens to p/<uid>/r/a/lx/r for every change
        database.child("p")
            .child(playerUid ?: return)
            .child("r")
            .child("a")
            .child("lx")
            .child("r")
            .addValueEventListener(
                object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        this@ReferralLevelTenToClaimObserver.update(dataSnapshot, Int::class.javaObjectType)
                    }

                    // Cancellation also removes the listener, and it passes nothing to update.
                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }
}

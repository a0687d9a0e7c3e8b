/*
 * Follows the player's l3/r integer in the Realtime Database continuously. Every snapshot goes to
 * the inherited update as a boxed Int, once the base class has registered the observer.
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

class ReferralLevelThreeToClaimObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // The path is built from playerUid at call time, so the listener keeps following the uid
        // seen here even if the signed-in user changes later.
        super.observe(lifecycleOwner, observer)
        // Listens to p/<uid>/r/a/l3/r for every change
        database.child("p")
            .child(playerUid ?: return)
            .child("r")
            .child("a")
            .child("l3")
            .child("r")
            .addValueEventListener(
                object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // A deleted node still arrives here, as a snapshot whose value is null.
                        this@ReferralLevelThreeToClaimObserver.update(dataSnapshot, Int::class.javaObjectType)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }
}

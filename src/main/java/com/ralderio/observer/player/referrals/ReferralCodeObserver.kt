/*
 * Streams the signed-in player's referral code from p/<uid>/r/c to the base PlayerObserver as a
 * String. Registration with the base class happens before the login check. The database listener
 * is attached only when a uid exists and stays attached, so every later change is delivered again.
 */
package com.ralderio.observer.player.referrals

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ReferralCodeObserver (
    private val database: DatabaseReference,
    auth : FirebaseAuth
) : PlayerObserver<String>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
        super.observe(lifecycleOwner, observer)

        // return if user is not yet logged in
        if (playerUid == null) return

        database.child("p").child(playerUid).child("r").child("c")
            .addValueEventListener(object : ValueEventListener {
                // String::class.java is already a reference type, so no boxed variant is needed
                // here.
                override fun onDataChange(data: DataSnapshot) { update(data, String::class.java) }
                // Cancellation is ignored, so a denied or failed read leaves the observer with no
                // value from this path.
                override fun onCancelled(error: DatabaseError) { }
            })
    }
}

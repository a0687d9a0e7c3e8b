/*
 * Keeps the Int at p/<uid>/r/i flowing to the base PlayerObserver and delivers it again on every
 * change in the database. The base registration runs before the uid check. The persistent listener
 * is attached only for a signed-in player.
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

class ReferralPlayersInvitedObserver (
    private val database: DatabaseReference,
    auth : FirebaseAuth
) : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // return if user is not yet logged in
        if (playerUid == null) return

        database.child("p").child(playerUid).child("r").child("i")
            .addValueEventListener(object : ValueEventListener {
                // Int::class.javaObjectType gives java.lang.Integer, the boxed form of the count.
                override fun onDataChange(data: DataSnapshot) { update(data, Int::class.javaObjectType) }
                override fun onCancelled(error: DatabaseError) { }
            })
    }
}

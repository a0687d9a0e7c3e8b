/*
 * Listens to the value at path p/{uid}/a/r for the signed-in player and pushes each Int it holds
 * to the lifecycle-bound observer through update.
 */
package com.ralderio.observer.player.ads

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Observes player's current available amount of rewarded ads to watch.
 */
class AdsRemainingObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // The base observe runs first, so it happens even when no uid is available and no listener
        // is attached.
        val uid = playerUid ?: return

        database.child("p")
            .child(uid)
            .child("a")
            .child("r")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, Int::class.javaObjectType)
                }

                // Cancellation is ignored, so a denied or failed read just sends nothing.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

/*
 * Attaches a lasting listener to the player's VIP flag and sends each value, read as a nullable
 * Boolean, to the observer through update, so the observer sees the flag change while the listener
 * stays attached.
 */
package com.ralderio.observer.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Observes VIP status
 * Path : p/$player/s/cp
 */
internal class PlayerVIP(private val database: DatabaseReference,
                         auth: FirebaseAuth
) : PlayerObserver<Boolean?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean?>) {
        super.observe(lifecycleOwner, observer)
        // No signed-in user means no listener is attached; the observer stays registered but
        // receives nothing from here.
        val playerUid = playerUid ?: return
        database.child("p").child(playerUid).child("s").child("cp")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, Boolean::class.javaObjectType)
                }

                // Errors such as a denied read are dropped without notifying the observer.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

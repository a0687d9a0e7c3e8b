/*
 * Listens continuously to the player's Game Master flag at p/{uid}/s/gm and pushes every received
 * value, read as a nullable Boolean, to the observer via update.
 */
package com.ralderio.observer.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

internal class PlayerGameMaster(private val database: DatabaseReference,
                                auth: FirebaseAuth
) : PlayerObserver<Boolean?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean?>) {
        // The base registration happens first, so the observer is attached even when the early
        // return below skips the listener.
        super.observe(lifecycleOwner, observer)
        val playerUid = playerUid ?: return
        database.child("p").child(playerUid).child("s").child("gm")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, Boolean::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

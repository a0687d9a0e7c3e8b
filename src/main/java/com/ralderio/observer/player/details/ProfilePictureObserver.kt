/*
 * Binds a String observer to the value at p/{uid}/d/pic, so the initial read and every later
 * change reported by the database are passed to update as a String.
 */
package com.ralderio.observer.player.details

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Observes player's profile picture.
 */
class ProfilePictureObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<String>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
        super.observe(lifecycleOwner, observer)

        // Without a uid, observe returns after the base call and attaches no listener, so nothing
        // from this path reaches the observer.
        val uid = playerUid ?: return

        database.child("p")
            .child(uid)
            .child("d")
            .child("pic")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, String::class.java)
                }

                // Cancelled reads are ignored.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

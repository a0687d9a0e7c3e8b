/*
 * Streams the player's starter-pack flag from p/{uid}/s/s to the observer as a nullable Boolean;
 * each change in that node calls update again, and a cancelled listener is silently ignored.
 */
package com.ralderio.observer.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

internal class StarterPackObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Boolean?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean?>) {
        super.observe(lifecycleOwner, observer)
        val playerUid = playerUid ?: return
        // The path is built from the ten-character id supplied by PlayerObserver.
        database.child("p").child(playerUid).child("s").child("s")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, Boolean::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

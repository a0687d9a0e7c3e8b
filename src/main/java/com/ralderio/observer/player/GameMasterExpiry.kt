/*
 * Performs a single read of a player's Game Master expiry value and passes it, typed as a nullable
 * Long, to the observer registered through the base class.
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
 * Observes Game Master expiration
 * Path : p/$player/s/xgm
 *
 */
internal class GameMasterExpiry(private val database: DatabaseReference,
                                auth: FirebaseAuth
) : PlayerObserver<Long?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long?>) {
        super.observe(lifecycleOwner, observer)
        val playerUid = playerUid ?: return
        database.child("p").child(playerUid).child("s").child("xgm")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // javaObjectType asks for the boxed java.lang.Long, matching the Long? type
                    // parameter, rather than the primitive long.
                    update(dataSnapshot, Long::class.javaObjectType)
                }

                // Cancellation is ignored, so a failed read delivers nothing to the observer.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

/*
 * Reads the player's VIP expiry once and delivers it to the observer as a nullable Long; unlike
 * PlayerVIP, which keeps listening to its flag, this value is not refreshed when the database
 * changes.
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
 * Observes VIP expiration
 * Path : p/$player/s/ve
 *
 */
internal class VipExpiry(private val database: DatabaseReference,
                         auth: FirebaseAuth
) : PlayerObserver<Long?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long?>) {
        super.observe(lifecycleOwner, observer)
        val playerUid = playerUid ?: return
        database.child("p").child(playerUid).child("s").child("ve")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The boxed java.lang.Long is requested so the value matches the Long? type
                    // the observer expects.
                    update(dataSnapshot, Long::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

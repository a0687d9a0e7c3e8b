/*
 * Streams the Long at p/<playerUid>/i/sh/x to an Observer, in the same order as the amount
 * observer: parent registration first, then a uid check, then a value listener that feeds update.
 * The listener is added without a lifecycleOwner argument, and each observe call adds another one.
 */
package com.ralderio.observer.player.items.shovel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.data.SecurePreferences
import com.ralderio.observer.player.items.ExpirableItemObserver
import com.ralderio.repository.MainServerRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ShovelExpirationTimeObserver(
    mainServerRepository: MainServerRepository,
    database: DatabaseReference,
    auth: FirebaseAuth,
    sharedPreferences: SecurePreferences
) : ExpirableItemObserver<Long>(mainServerRepository, database, sharedPreferences, auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        super.observe(lifecycleOwner, observer)

        if (playerUid == null) return

        // Chained child calls reach the same node as "p/$playerUid/i/sh/x".
        database.child("p").child(playerUid).child("i").child("sh").child("x")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Long::class.javaObjectType is java.lang.Long, which matches how the Realtime
                    // Database returns whole numbers.
                    update(dataSnapshot, Long::class.javaObjectType)
                }

                // Cancellation is ignored, so the Observer simply stops getting values.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

/*
 * Streams the integer at p/<playerUid>/i/sh/a to an Observer. observe first runs the registration
 * in the ExpirableItemObserver parent. Then, when a uid is known, it attaches a listener tied to
 * lifecycleOwner whose snapshots go to the inherited update. The constructor parameters are only
 * passed up, and database in observe is the parent's property.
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

class ShovelAmountObserver(
    mainServerRepository: MainServerRepository,
    database: DatabaseReference,
    auth: FirebaseAuth,
    sharedPreferences: SecurePreferences
) : ExpirableItemObserver<Int>(mainServerRepository, database, sharedPreferences, auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // Without a uid the node path cannot be built, so no listener is attached.
        if (playerUid == null) return

        // Each observe call adds a listener on this node, removed when lifecycleOwner is
        // destroyed.
        database.child("p/$playerUid/i/sh/a")
            .addValueEventListener(lifecycleOwner, object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, Int::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

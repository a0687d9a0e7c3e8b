/*
 * Follows the player's magnet amount in the realtime database. It keeps the latest value in a
 * public field and passes each snapshot to the PlayerObserver base class for a lifecycle-bound
 * observer.
 */
package com.ralderio.observer.player.items

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class MagnetAmountObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
): PlayerObserver<Int>(auth) {

    /**
     * Holds 0 until the first snapshot arrives, and becomes null if the node has no value.
     */
    var magnetAmount: Int? = 0

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // Without a signed-in uid, no listener is added and magnetAmount keeps its current value.
        if (playerUid == null) return

        // Player's magnet amount node
        val path = "p/$playerUid/i/m/a"

        database.child(path)
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The field is set before update, so it already holds the new amount when the
                    // base class gets the snapshot.
                    magnetAmount = dataSnapshot.getValue(Int::class.java)
                    update(dataSnapshot, Int::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }

}

/*
 * Streams the player's jaldazo key amount from the realtime database to a lifecycle-bound
 * observer, passing each snapshot to the PlayerObserver base class.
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

class JaldazoKeyAmountObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
): PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        // The base call runs before the uid check, so it happens even when no player is signed in;
        // then no database listener is added.
        super.observe(lifecycleOwner, observer)

        if (playerUid == null) return

        // Player's jaldazo key amount node
        val path = "p/$playerUid/i/k/a"

        database.child(path).addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // javaObjectType gives the boxed Integer class rather than primitive int.
                    update(dataSnapshot, Int::class.javaObjectType)
                }

                // A cancelled read is ignored and sends no value.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

/*
 * Same flow as the amount observer, but for the node p/<playerUid>/i/sb/b. The parent registers
 * the Observer first, and then, only when a uid exists, a listener forwards each snapshot to
 * update.
 */
package com.ralderio.observer.player.items.boost.spin

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class SpinBoostBoostedObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        if (playerUid == null) return

        database.child("p/$playerUid/i/sb/b")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The boxed java.lang.Integer class is passed rather than the primitive int,
                    // so the snapshot can be read into a nullable value.
                    update(dataSnapshot, Int::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

/*
 * Keeps a persistent listener on p/{uid}/i/l/x and forwards each value, as a nullable Long, to the
 * observer through update. Unlike the one-shot expiry readers, every later change to that node
 * triggers another update.
 */
package com.ralderio.observer.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

internal class LuckyCharmExpirationObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Long?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long?>) {
        super.observe(lifecycleOwner, observer)
        // The local playerUid shadows the inherited property so the non-null value can be used in
        // the path below.
        val playerUid = playerUid ?: return
        database.child("p").child(playerUid).child("i").child("l").child("x")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, Long::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

/*
 * Keeps an Int-typed observer fed with the value stored at p/{uid}/s/c, attaching a persistent
 * database listener each time observe is called with a known player uid.
 */
package com.ralderio.observer.player.chests

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Observes player's current chests amount.
 */
class ChestObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        val uid = playerUid ?: return

        database.child("p")
            .child(uid)
            .child("s")
            .child("c")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Int::class.javaObjectType is java.lang.Integer, the boxed class, which is
                    // what update receives as the target type.
                    update(dataSnapshot, Int::class.javaObjectType)
                }

                // Failures are dropped without reaching the observer.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

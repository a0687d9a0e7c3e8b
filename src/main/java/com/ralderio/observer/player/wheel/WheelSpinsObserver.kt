/*
 * Watches the spin count stored at p/uid/g/w/s in Firebase Realtime Database: observe registers
 * the observer through the base class, then attaches a value listener that hands each snapshot to
 * update as an Int.
 */
package com.ralderio.observer.player.wheel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class WheelSpinsObserver(private val database: DatabaseReference, auth: FirebaseAuth)
    : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // A null playerUid returns before any listener is attached.
        val uid = playerUid ?: return
        val spinsRef = database
                .child("p")
                .child(uid)
                .child("g")
                .child("w")
                .child("s")
        spinsRef.addValueEventListener(object : ValueEventListener{

            override fun onCancelled(databaseError: DatabaseError) {
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Int::class.javaObjectType is java.lang.Integer, the boxed type rather than the
                // primitive int.
                update(dataSnapshot, Int::class.javaObjectType)
            }
        })
    }
}

/*
 * Follows the timestamp at p/uid/g/w/t, next to the spin count, in Firebase Realtime Database;
 * after super.observe, a value listener passes each snapshot to update typed as Long.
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

class WheelTimestampObserver(private val database: DatabaseReference, auth: FirebaseAuth)
    : PlayerObserver<Long>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        super.observe(lifecycleOwner, observer)

        // If the base class has no player uid, observe ends without a listener.
        val uid = playerUid ?: return
        val timestampRef = database
                .child("p")
                .child(uid)
                .child("g")
                .child("w")
                .child("t")
        // The listener fires with the current value, then on every change, and each observe call
        // attaches a new one.
        timestampRef.addValueEventListener(object : ValueEventListener{

            override fun onCancelled(databaseError: DatabaseError) {
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                update(dataSnapshot, Long::class.javaObjectType)
            }
        })
    }
}

/*
 * Watches an integer under the signed-in player's quest item record. It keeps the latest value in
 * a readable field and forwards each change to a lifecycle-bound observer through the base class.
 */
package com.ralderio.observer.player.items.boost.quest

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class QuestBoostAmountObserver(private val database: DatabaseReference, auth: FirebaseAuth): PlayerObserver<Int>(auth) {
    /**
     * Holds the last value seen by the listener; it stays 0 until the first snapshot arrives, and
     * is 0 when no value is stored.
     */
    var amount = 0

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        val playerUid = this.playerUid ?: return
        database.child("p/$playerUid/i/q/a").addValueEventListener(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Assigned before update runs, so code reached from update already sees the new
                // amount.
                amount = dataSnapshot.getValue(Int::class.java) ?: 0
                update(dataSnapshot, Int::class.javaObjectType)
            }

            override fun onCancelled(databaseError: DatabaseError) { }
        })
    }
}

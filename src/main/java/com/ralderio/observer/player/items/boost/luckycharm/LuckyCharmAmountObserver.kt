/*
 * Watches an integer node under the signed-in player's record in the realtime database. Each
 * change is passed to a lifecycle-bound observer through the base class's update method.
 */
package com.ralderio.observer.player.items.boost.luckycharm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class LuckyCharmAmountObserver(private val database: DatabaseReference, auth: FirebaseAuth): PlayerObserver<Int>(auth) {
    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // When no uid is available, the base registration above has already happened, but no
        // database listener is attached.
        val playerUid = this.playerUid ?: return
        database.child("p/$playerUid/i/l/a").addValueEventListener(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The boxed Integer class is passed instead of the primitive int class.
                update(dataSnapshot, Int::class.javaObjectType)
            }

            override fun onCancelled(databaseError: DatabaseError) { }
        })
    }
}

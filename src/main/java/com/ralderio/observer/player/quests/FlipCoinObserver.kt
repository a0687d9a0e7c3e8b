/*
 * Reads a player's flip-coin value once from the Realtime Database and passes it to the base
 * PlayerObserver as a Long. The base registration runs first. The read at p/<uid>/s/f starts only
 * when a player uid is known, so before login the observer is attached but gets no value from
 * here.
 */
package com.ralderio.observer.player.quests

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class FlipCoinObserver(
    private val database: DatabaseReference,
    auth : FirebaseAuth
) : PlayerObserver<Long>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        super.observe(lifecycleOwner, observer)

        // return if user is not yet logged in
        if (playerUid == null) return

        // A single-value listener fires once with the current data and is then removed, so later
        // changes to this node are not delivered.
        database.child("p").child(playerUid).child("s").child("f")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(data: DataSnapshot) {
                    // javaObjectType hands update the boxed java.lang.Long class rather than the
                    // primitive long.
                    update(data, Long::class.javaObjectType)
                }

                override fun onCancelled(error: DatabaseError) {
                    // do nothing
                }
            })
    }
}

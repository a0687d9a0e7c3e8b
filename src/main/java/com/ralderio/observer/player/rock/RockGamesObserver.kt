/*
 * Watches one integer under the signed-in player's "r" game branch in Firebase Realtime Database
 * and hands every new value to the inherited update path. observe runs the base registration
 * first, then attaches a value listener only when a player uid is available.
 */
package com.ralderio.observer.player.rock

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class RockGamesObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Int>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // When no player uid is available, the base observe has already run but no database
        // listener is attached, so nothing will be delivered.
        val uid = playerUid ?: return
        database.child("p").child(uid).child("g").child("r").child("r")
            .addValueEventListener(
                object : ValueEventListener {

                    // The listener fires once with the current value and then on each change;
                    // javaObjectType gives java.lang.Integer, the boxed class matching
                    // Observer<Int>.
                    override fun onDataChange(dataSnapshot: DataSnapshot) = update(dataSnapshot, Int::class.javaObjectType)

                    // Cancellation is ignored, so a failed or denied read sends nothing to
                    // observers.
                    override fun onCancelled(databaseError: DatabaseError) {}
                }
            )
    }
}

/*
 * Loads one integer from a fixed database path once per observe call and forwards it to the
 * inherited update. The base observe call comes first, and the load is skipped if playerUid is
 * null after it.
 */
package com.ralderio.observer.badges

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class BadgeXpObserver(private val database : DatabaseReference, auth: FirebaseAuth) : PlayerObserver<Int>(auth) {

    override fun observe( lifecycleOwner : LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        if( playerUid == null ){
            return
        }

        // A single-value listener fires once with the current data and is then detached, so
        // updates at this path are not tracked after that.
        database.child("o").child("cr").child("xp")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange( dataSnapshot: DataSnapshot) {
                    update( dataSnapshot, Int::class.javaObjectType )
                }

                // Nothing is done on cancellation, so the observer gets no value if the read
                // fails.
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })

    }

}

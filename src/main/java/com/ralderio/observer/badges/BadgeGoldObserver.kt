/*
 * Fetches a single integer from a fixed database path once per observe call and passes it to the
 * inherited update. The base class's observe runs first, and the fetch is skipped when playerUid
 * is null afterwards.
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

class BadgeGoldObserver(private val database : DatabaseReference, auth: FirebaseAuth) : PlayerObserver<Int>(auth) {

    override fun observe( lifecycleOwner : LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        if( playerUid == null ){
            return
        }

        // A single-value listener is called once with the current value and then detached, so
        // later changes under this path are not pushed to the observer.
        database.child("o").child("cr").child("g")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange( dataSnapshot: DataSnapshot) {
                    update( dataSnapshot, Int::class.javaObjectType )
                }

                // Cancellation is ignored, so a failed read leaves the observer without any value.
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })

    }

}

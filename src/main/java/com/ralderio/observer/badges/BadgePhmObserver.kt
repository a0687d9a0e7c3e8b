/*
 * Reads one integer from a fixed database path once per observe call and hands it to the inherited
 * update. The superclass observe is called first, and no read is made when playerUid is then null.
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

class BadgePhmObserver(private val database : DatabaseReference, auth: FirebaseAuth) : PlayerObserver<Int>(auth) {

    override fun observe( lifecycleOwner : LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        if( playerUid == null ){
            return
        }

        // Firebase invokes a single-value listener once with the current data and then removes it,
        // so new values only arrive on another observe call.
        database.child("o").child("cr").child("pht")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange( dataSnapshot: DataSnapshot) {
                    update( dataSnapshot, Int::class.javaObjectType )
                }

                // An empty handler means a cancelled read delivers nothing to the observer.
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })

    }

}

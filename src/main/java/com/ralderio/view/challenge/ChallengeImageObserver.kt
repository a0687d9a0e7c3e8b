/*
 * Reads the string stored at "o/wc/i" once each time an observer is attached, and passes the
 * snapshot to the inherited update so that BaseObserver can deliver it as a String.
 */
package com.ralderio.view.challenge

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ChallengeImageObserver(private val database: DatabaseReference) : BaseObserver<String>() {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
        super.observe(lifecycleOwner, observer)

        database.child("o").child("wc").child("i").addListenerForSingleValueEvent(object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                update(dataSnapshot, String::class.java)
            }

            // A cancelled read is ignored, so the observer then receives nothing.
            override fun onCancelled(databaseError: DatabaseError) {}

        })
    }

}

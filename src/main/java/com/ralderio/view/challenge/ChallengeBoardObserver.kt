/*
 * Streams one string, stored under the database path o/wc/b, to lifecycle-bound observers. The
 * observer is first handed to the base class, then a value listener is attached, and each snapshot
 * it receives goes to update as a String.
 */
package com.ralderio.view.challenge

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ChallengeBoardObserver(private val database: DatabaseReference) : BaseObserver<String>() {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
        super.observe(lifecycleOwner, observer)
        // Firebase calls this listener once with the current value and again after each later
        // change.
        database.child("o").child("wc").child("b").addValueEventListener(object : ValueEventListener{
            override fun onCancelled(databaseError: DatabaseError) {

            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                update(dataSnapshot, String::class.java)
            }
        })
    }
}

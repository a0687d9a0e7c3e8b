/*
 * Watches the children of the "n" node and reports the key of each removed child through the
 * inherited update. Additions, changes, moves and cancellations are only logged and never reach
 * observers.
 */
package com.ralderio.observer.chat

import android.content.ContentValues.TAG
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.BaseObserver
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

class MessageRemovedObserver(private val database: DatabaseReference) : BaseObserver<String?>() {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String?>) {
        super.observe(lifecycleOwner, observer)

        val childEventListener = object : ChildEventListener {

            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.key!!)
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                Log.d(TAG, "onChildChanged: " + dataSnapshot.key)
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                // Only removals are passed on: the value is the removed child's key, which matches
                // the id ChatObserver assigns when both use the same reference.
                update(dataSnapshot.key)
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.key!!)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException())
            }
        }

        // On attach, Firebase first calls onChildAdded for every existing child, so each current
        // key is logged once before any removals are reported.
        database.child("n").addChildEventListener(childEventListener)
    }

}

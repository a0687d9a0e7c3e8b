/*
 * Watches the "t" node and publishes the key of each trade removed from it. Added, changed and
 * moved children are only logged, as are cancellations.
 */
package com.ralderio.observer.trades

import android.content.ContentValues.TAG
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.BaseObserver
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

class TradeRemovedObserver(private val database: DatabaseReference) : BaseObserver<String>() {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
        super.observe(lifecycleOwner, observer)
        // Once attached, onChildAdded fires for every existing child, so each trade already stored
        // is logged once.
        database.child("t").addChildEventListener(object :
            ChildEventListener {

            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.key!!)
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                Log.d(TAG, "onChildChanged: " + dataSnapshot.key)
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                // Only removals reach observers, as the removed trade's key.
                update(dataSnapshot.key)
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.key!!)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException())
            }
        })
    }

}

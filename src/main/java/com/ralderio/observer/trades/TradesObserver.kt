/*
 * On each change to the last 500 entries under "t", rebuilds tradesList from the snapshot and
 * passes it to updateParseList. Each trade is given its child key as its id.
 */
package com.ralderio.observer.trades

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.data.model.trades.TradesModel
import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class TradesObserver(private val database: DatabaseReference) :
    BaseObserver<List<TradesModel>>() {
    /**
     * One list instance is reused across changes, so whatever updateParseList receives is refilled
     * on the next change.
     */
    val tradesList = mutableListOf<TradesModel>()

    override fun observe(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<List<TradesModel>>
    ) {
        super.observe(lifecycleOwner, observer)
        // With no explicit order, limitToLast keeps the 500 children with the highest keys.
        database.child("t").limitToLast(500)
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The list is cleared first so each snapshot replaces, rather than adds to,
                    // the previous contents.
                    tradesList.clear()
                    for (tradeSnapshot in dataSnapshot.children) {
                        val trade = tradeSnapshot.getValue(TradesModel::class.java)
                        trade?.id = tradeSnapshot.key!!
                        tradesList.add(trade!!)
                    }
                    updateParseList(tradesList)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // not used
                }
            })
    }
}

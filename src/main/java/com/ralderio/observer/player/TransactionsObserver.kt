/*
 * Listens to the whole p/{uid}/t node and converts its children into a list of Transaction objects
 * through updateArray, giving the observer a fresh list each time that node changes. Among these
 * player observers it is the only one whose listener registration also receives the lifecycle
 * owner.
 */
package com.ralderio.observer.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.data.model.player.Transaction
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

internal class TransactionsObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<List<Transaction>?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner,
                         observer: Observer<List<Transaction>?>) {
        super.observe(lifecycleOwner, observer)
        val playerUid = playerUid ?: return
        database.child("p").child(playerUid).child("t")
            .addValueEventListener(lifecycleOwner, object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // updateArray is used instead of update because the observer expects a list of
                    // Transaction entries rather than a single value.
                    updateArray(dataSnapshot, Transaction::class.java)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

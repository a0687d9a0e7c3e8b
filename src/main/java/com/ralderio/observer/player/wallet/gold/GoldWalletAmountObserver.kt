/*
 * Watches one numeric field under the signed-in player's node in Firebase Realtime Database:
 * observe lets the base class register the observer, then attaches a value listener that passes
 * each snapshot to update.
 */
package com.ralderio.observer.player.wallet.gold

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class GoldWalletAmountObserver(private val database: DatabaseReference, auth: FirebaseAuth)
    : PlayerObserver<Double>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Double>) {
        super.observe(lifecycleOwner, observer)
        // If there is no player uid, the call ends after super.observe and no listener is
        // attached.
        val uid = playerUid ?: return
        val amountRef = database.child("p").child(uid).child("w")
                .child("g").child("a")
        amountRef.addValueEventListener(object : ValueEventListener{

            override fun onCancelled(databaseError: DatabaseError) {
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // javaObjectType yields the boxed java.lang.Double class.
                update(dataSnapshot, Double::class.javaObjectType)
            }
        })
    }
}

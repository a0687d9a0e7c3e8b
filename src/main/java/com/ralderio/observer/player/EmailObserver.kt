/*
 * Reads the signed-in player's stored e-mail string once from p/{uid}/d/e and hands it to the
 * observer through the base class's update. The read is one-shot, so later changes to that node
 * are not delivered.
 */
package com.ralderio.observer.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

internal class EmailObserver(private val database: DatabaseReference,
                             auth: FirebaseAuth
) : PlayerObserver<String?>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String?>) {
        super.observe(lifecycleOwner, observer)
        // With no signed-in user the method returns after the observer has been registered, and no
        // database read is made.
        val playerUid = playerUid ?: return
        database.child("p").child(playerUid).child("d").child("e")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    update(dataSnapshot, String::class.java)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

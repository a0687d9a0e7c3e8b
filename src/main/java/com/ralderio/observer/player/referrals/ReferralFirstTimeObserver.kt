/*
 * Reads the Boolean flag at p/<uid>/r/f once and hands it to the base PlayerObserver. As in the
 * other player observers, base registration comes first. The database read is skipped when no
 * player uid is available, so the observer then receives nothing from this class.
 */
package com.ralderio.observer.player.referrals

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ReferralFirstTimeObserver (
    private val database: DatabaseReference,
    auth : FirebaseAuth
) : PlayerObserver<Boolean>(auth) {

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        super.observe(lifecycleOwner, observer)

        // return if user is not yet logged in
        if (playerUid == null) return

        // Single-value read: the flag is fetched once per observe call, and changes made after
        // that are not pushed.
        database.child("p").child(playerUid).child("r").child("f")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                // The boxed java.lang.Boolean class is passed rather than the primitive boolean
                // class.
                override fun onDataChange(data: DataSnapshot) { update(data, Boolean::class.javaObjectType) }
                override fun onCancelled(error: DatabaseError) { }
            })
    }
}

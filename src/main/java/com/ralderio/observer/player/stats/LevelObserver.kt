/*
 * Watches the signed-in player's level, an integer under the "s" stats branch, and passes each
 * change to update. Unlike the other stats observers here, it registers its listener together with
 * the lifecycle owner given to observe.
 */
package com.ralderio.observer.player.stats

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class LevelObserver(
    private val database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerObserver<Int>(auth) {

    /**
     * Every call adds one more listener on this path, removed when lifecycleOwner is destroyed.
     */
    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        // Without a uid, no listener is registered, whether or not the owner is alive.
        val uid = playerUid ?: return
        // Reads p/uid/s/l; the initial value arrives first, then one callback per change.
        database.child("p").child(uid).child("s").child("l")
            .addValueEventListener(lifecycleOwner,
                object : ValueEventListener {
                    // A cancelled read reaches no observer.
                    override fun onCancelled(databaseError: DatabaseError) {}

                    // The boxed Integer class matches the Observer<Int> type.
                    override fun onDataChange(dataSnapshot: DataSnapshot) = update(dataSnapshot, Int::class.javaObjectType)
                }
            )
    }
}

/*
 * Listens to a Long value under the signed-in player's record and forwards each change to a
 * lifecycle-bound observer through the update method inherited from ExpirableItemObserver. The
 * observer is handed to the base class first. Only after that is a persistent value listener
 * attached to the player's item node.
 */
package com.ralderio.observer.player.items.boost.luckycharm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.data.SecurePreferences
import com.ralderio.observer.player.items.ExpirableItemObserver
import com.ralderio.repository.MainServerRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class LuckyCharmExpirationTimeObserver(mainServerRepository: MainServerRepository, database: DatabaseReference, auth: FirebaseAuth, sharedPreferences: SecurePreferences): ExpirableItemObserver<Long>(mainServerRepository, database, sharedPreferences, auth) {
    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        super.observe(lifecycleOwner, observer)

        val playerUid = this.playerUid ?: return
        // Builds the path p/<uid>/i/l/x one child segment at a time, which gives the same node as
        // a single slash-joined path.
        database.child("p").child(playerUid).child("i").child("l").child("x")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Uses the boxed Long class rather than the primitive long class.
                    update(dataSnapshot, Long::class.javaObjectType)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }
}

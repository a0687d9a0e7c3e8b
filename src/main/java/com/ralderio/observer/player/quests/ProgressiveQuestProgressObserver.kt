/*
 * Follows one quest's progress value for the signed-in player for as long as the listener stays
 * attached. The four-argument observe builds a path from the quest key and id, then calls the
 * two-argument observe. That method registers with the base class and attaches a persistent
 * listener to the path. On each change the value is stored in progress and the snapshot is passed
 * to update.
 */
package com.ralderio.observer.player.quests

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ProgressiveQuestProgressObserver (
    private val database: DatabaseReference,
    auth : FirebaseAuth
) : PlayerObserver<Int>(auth) {

    /**
     * The four-argument observe sets this, and the two-argument override reads whatever path was
     * last stored here.
     */
    private var path = ""

    var progress : Int? = 0

    fun observe (
        questKey: String,
        questId: String,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Int>
    ){

        if (playerUid == null) return

        // For questKey "daily" and questId "q1" this gives p/<uid>/q/daily/q1/p, and child treats
        // the slash-separated string as nested keys.
        path = "p/" + playerUid + "/q/" + questKey + "/" + questId + "/p"

        // observe
        observe(lifecycleOwner, observer)
    }

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        super.observe(lifecycleOwner, observer)

        database.child(path)
            .addValueEventListener(object : ValueEventListener {

                override fun onDataChange(snapshot: DataSnapshot) {
                    // Holds the latest value read, which is null when the node holds no data.
                    progress = snapshot.getValue(Int::class.java)
                    update(snapshot, Int::class.javaObjectType)
                }

                override fun onCancelled(error: DatabaseError) {
                    // do nothing
                }
            })
    }

}

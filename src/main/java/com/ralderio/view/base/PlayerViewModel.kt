/*
 * Reads the signed-in player's items once from the "p" subtree under the player key. It publishes
 * them as GetPlayerItemsState, or as an ErrorState if the read is cancelled.
 */
package com.ralderio.view.base

import com.ralderio.data.model.player.Items
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

@Suppress("MemberVisibilityCanBePrivate")
open class PlayerViewModel(
    val database: DatabaseReference,
    auth: FirebaseAuth
) : BaseViewModel() {

    private val playersReference: DatabaseReference = database.child("p")
    // Player key is the first 10 characters of the user uid
    val playerUid: String? = auth.currentUser?.uid?.take(10)

    /**
     * Returns without publishing when no user was signed in at construction, since playerUid is
     * fixed then.
     */
    fun getPlayerItems() {
        val userUid = playerUid ?: return

        playersReference.child(userUid).child("i").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Null when nothing is stored at the path, which still publishes
                // GetPlayerItemsState(null).
                val value = snapshot.getValue(Items::class.java)
                update(GetPlayerItemsState(value))
            }

            override fun onCancelled(error: DatabaseError) {
                update(ErrorState(error.toException()))
            }
        })
    }

    data class GetPlayerItemsState(val items: Items?) : ViewModelState()
}

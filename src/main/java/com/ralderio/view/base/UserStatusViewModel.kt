/*
 * Watches the current player's record under "p" from construction on, and publishes
 * ShouldLogoutState when the record disappears. If no user is signed in at construction, no
 * listener is added.
 */
package com.ralderio.view.base

import com.ralderio.data.SecurePreferences
import com.ralderio.view.ViewModelState
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

@Suppress("MemberVisibilityCanBePrivate")
open class UserStatusViewModel(
    protected val sharedPreferences: SecurePreferences,
    protected val database: DatabaseReference,
    protected val auth: FirebaseAuth
) : BaseViewModel() {

    /**
     * The server logs a player out by removing the player's record: once the record that was there
     * is gone, ShouldLogoutState is posted.
     */
    init {
        auth.currentUser?.uid?.take(10)?.let { uid ->
            database.child("p").child(uid).addValueEventListener(object : ValueEventListener {
                // An initial missing snapshot posts nothing, because no record has been seen yet.
                // For example, exists, exists, missing posts once; if the record reappears and
                // goes missing again, it posts again.
                private var recordSeen = false

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) recordSeen = true
                    else if (recordSeen) update(ShouldLogoutState())
                }

                // Errors are ignored, so no state is published.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }
    }

    class ShouldLogoutState : ViewModelState()
}

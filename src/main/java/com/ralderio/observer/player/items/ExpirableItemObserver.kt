/*
 * Gives item observers shared helpers around an item's expiration value: a one-off read of
 * p/{uid}/i/{itemKey}/x, a check against the server's time, and a call to the server function cx
 * to clear it. checkIsActive answers through a callback because the server time arrives
 * asynchronously, and each answer pairs one of three state codes with a Boolean.
 */
package com.ralderio.observer.player.items

import com.ralderio.data.SecurePreferences
import com.ralderio.observer.player.PlayerObserver
import com.ralderio.repository.MainServerRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions

/**
 * Base observer for all expirable items: boosts and consumables.
 */
abstract class ExpirableItemObserver<T>(
    private val mainServerRepository: MainServerRepository,
    protected val database: DatabaseReference,
    protected val sharedPreferences: SecurePreferences,
    auth: FirebaseAuth
) : PlayerObserver<T>(auth) {

    /**
     * State codes carried in CheckIsActiveResponse.state, and only ITEM_ACTIVE comes with isActive
     * true.
     */
    companion object {
        const val ITEM_NOT_ACTIVE = 1
        const val ITEM_ACTIVE = 2
        const val ITEM_EXPIRED = 3
    }

    /**
     * Checks if item is active by comparing the expiration time with the current server time.
     *
     * @param expirationTime time when the item will finish its action.
     * @param onComplete returns [CheckIsActiveResponse] containing information if the item is active and if not, what is the reason of being inactive.
     */
    open fun checkIsActive(
        expirationTime: Long,
        itemKey: String,
        onComplete: ((CheckIsActiveResponse) -> Unit)? = null
    ) {
        // Zero is read as never set, so no server round trip is made and the item is reported as
        // not active rather than expired.
        if (expirationTime == 0L) {
            onComplete?.invoke(
                CheckIsActiveResponse(
                    ITEM_NOT_ACTIVE,
                    false
                )
            )

        } else {
            // The comparison is strict: with expirationTime 1000, a server time of 999 gives
            // ITEM_ACTIVE, but 1000 already gives ITEM_EXPIRED.
            mainServerRepository.getServerTime { serverTime ->
                val isActive = serverTime < expirationTime

                val response = if (isActive)
                    CheckIsActiveResponse(
                        ITEM_ACTIVE,
                        true
                    )
                else CheckIsActiveResponse(
                    ITEM_EXPIRED,
                    false
                )

                onComplete?.invoke(response)
            }
        }
    }

    /**
     * Fire-and-forget: the empty completion listener means the success or failure of cx is not
     * reported to the caller.
     */
    protected fun clearExpirationTime(itemKey: String) {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("cx")
            .call(hashMapOf("itemKey" to itemKey))
            .addOnCompleteListener { }
    }

    protected fun getExpirationTime(playerUid: String, itemKey: String, onComplete: (String?) -> Unit) {
        database.child("p")
            .child(playerUid)
            .child("i")
            .child(itemKey)
            .child("x")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The value is read as a String, or null when absent; onCancelled is empty, so
                    // on failure onComplete is never called.
                    onComplete(dataSnapshot.getValue(String::class.java))
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }

    class CheckIsActiveResponse(
        val state: Int,
        val isActive: Boolean
    )
}

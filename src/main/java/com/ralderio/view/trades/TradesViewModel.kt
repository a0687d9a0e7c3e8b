/*
 * Turns player data requests into ViewModelState objects handed to the update method inherited
 * from PlayerViewModel. Reads come from the player repository or from one-shot listeners on the
 * realtime database tree under the signed-in player's uid. Writes go through HTTPS callable
 * functions. Every request is asynchronous, and most paths end by emitting exactly one state or an
 * ErrorState. Both database reads emit nothing when playerUid is null.
 */
package com.ralderio.view.trades

import com.ralderio.R
import com.ralderio.data.model.player.Stickers
import com.ralderio.data.model.trades.TradesModel
import com.ralderio.repository.PlayerRepository
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions

class TradesViewModel(
        database: DatabaseReference,
        auth: FirebaseAuth,
        private val playerRepository: PlayerRepository) :
        PlayerViewModel(database, auth) {

    fun getStickers() {
        // On success the possibly null Stickers is wrapped unchanged in StickerInfo. A
        // DatabaseException becomes an ErrorState that carries the exception.
        playerRepository.getStickers(
                { stickers: Stickers? ->
                    update(StickerInfo(stickers = stickers))
                },
                { exception: DatabaseException ->
                    update(ErrorState(error = exception))
                }
        )
    }

    fun deleteTrade(id: String) {
        // The callable receives a one-entry map whose only key is tradeNumber, holding the id
        // exactly as passed in.
        val map = hashMapOf(
                "tradeNumber" to id
        )
        // Any failed task becomes an ErrorState with the generic failed string resource, so the
        // task's exception is not passed on to the view.
        FirebaseFunctions.getInstance().getHttpsCallable("td").call(map).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                update(TradeDeleted())
            } else {
                update(ErrorState(messageResId = R.string.failed))
            }
        }
    }

    fun checkTradeAvailable(tradesModel: TradesModel) {
        // With no playerUid no listener is attached and no state is emitted.
        if (playerUid != null) {
            database.child("p").child(playerUid)
                    .child("c").child(tradesModel.rc).child("a")
                    .addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    // A missing value emits no state at all, so the view hears
                                    // nothing back for this check.
                                    if (dataSnapshot.value != null) {
                                        // The stored value is parsed through toString and toInt.
                                        // For example, a stored 5 with ra 3 emits TradeAvailable,
                                        // while a stored 2 emits NotEnough with rc and 3. A
                                        // non-integer value would throw NumberFormatException
                                        // inside this callback.
                                        if (dataSnapshot.value.toString().toInt() >= tradesModel.ra)
                                            update(TradeAvailable(tradesModel))
                                        else
                                            update(NotEnough(tradesModel.rc, tradesModel.ra))
                                    }
                                }

                                override fun onCancelled(databaseError: DatabaseError) {
                                    update(ErrorState(error = databaseError.toException()))
                                }
                            }
                    )
        }
    }

    fun checkUsername() {
        if (playerUid != null) {
            database.child("p").child(playerUid)
                    .child("d").child("u")
                    .addListenerForSingleValueEvent(
                            object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    if (dataSnapshot.value != null) {
                                        // A missing value becomes an empty string, so a successful
                                        // read always yields CheckUser.
                                        update(CheckUser(dataSnapshot.value.toString()))
                                    } else {
                                        update(CheckUser(""))
                                    }
                                }

                                override fun onCancelled(databaseError: DatabaseError) {
                                    update(ErrorState(error = databaseError.toException()))
                                }
                            }
                    )
        }
    }

    fun completeTrade(tradesModel: TradesModel) {
        // Unlike deleteTrade, the trade number is taken from tradesModel.id rather than passed in
        // directly.
        val map = hashMapOf(
                "tradeNumber" to tradesModel.id
        )
        FirebaseFunctions.getInstance().getHttpsCallable("ct").call(map).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                update(OnSuccess())
            } else {
                update(ErrorState(messageResId = R.string.failed))
            }
        }
    }

    class StickerInfo(val stickers: Stickers?) : ViewModelState()
    class TradeAvailable(val tradesModel: TradesModel) : ViewModelState()
    /**
     * Carries rc and ra so the view can show which item and amount the trade required.
     */
    class NotEnough(val requestedItem: String, val requestedAmount: Int) : ViewModelState()
    class CheckUser(val user: String) : ViewModelState()
    class TradeDeleted : ViewModelState()
    class OnSuccess : ViewModelState()
}

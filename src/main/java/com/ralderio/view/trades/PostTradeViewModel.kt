/*
 * Validates and posts a trade offer. checkItemAvailable reads the player's stock of the offered
 * item and, if it covers the offered amount, chains into checkPostAvailable, which requires at
 * least 100 in p/<uid>/w/g/a and publishes TradeAvailable or NotEnough. completePostTrade reads
 * the whole "t" node to pick the next post number and sends the trade to the "pt" callable,
 * translating its failures into ErrorState messages. Every read is a one-shot listener, and every
 * result reaches the view through update.
 */
package com.ralderio.view.trades

import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException

import java.io.IOException
import java.net.SocketTimeoutException

class PostTradeViewModel(
    database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerViewModel(
    database, auth
) {

    /**
     * Reads p/<uid>/c/<offeredItem>/a once; when playerUid is null nothing happens. The gold check
     * runs only after the item check passes, so a player short on both sees the item shortfall
     * first.
     */
    fun checkItemAvailable(offeredItem: String, offeredAmount: Int) {
        playerUid?.let {
            database.child("p").child(it).child("c").child(offeredItem).child("a")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.value != null) {
                            // The stored number is converted through its string form, so a value
                            // delivered as Long 7 becomes Int 7.
                            val currentAmount = dataSnapshot.value.toString().toInt()
                            if (currentAmount >= offeredAmount) {
                                checkPostAvailable()
                            } else {
                                // Reasons are plain strings, "Badges" here and "GOLD" below, that
                                // the view receives unchanged.
                                update(NotEnough("Badges"))
                            }
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        update(ErrorState(databaseError.toException()))
                    }
                })
        }
    }

    fun checkPostAvailable() {
        playerUid?.let { playerUid ->
            database.child("p").child(playerUid).child("w").child("g").child("a")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.value != null) {
                            val gold = dataSnapshot.value.toString().toInt()
                            // Posting needs at least 100: 99 gives NotEnough("GOLD"), 100 gives
                            // TradeAvailable.
                            if (gold >= 100) {
                                update(TradeAvailable())
                            } else {
                                update(NotEnough("GOLD"))
                            }
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        update(ErrorState(databaseError.toException()))
                    }
                })
        }
    }

    /**
     * Publishes the value at p/<uid>/d/u as GetUser once it is read.
     */
    fun getUsername() {
        playerUid?.let {
            database.child("p").child(it).child("d").child("u")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.value != null) {
                            val value = dataSnapshot.value as String
                            update(GetUser(value))
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        update(ErrorState(databaseError.toException()))
                    }
                })
        }
    }

    fun completePostTrade(
        offeredAmount: Int,
        offeredItem: String,
        requestedAmount: Int,
        requestedItem: String
    ) {
        // Reads every existing post under "t" just to derive the next post number before the
        // callable is invoked.
        database.child("t").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Stays 0 when "t" is empty, so the first post is numbered 0.
                var postPlace = 0
                dataSnapshot.value?.let {
                    val postList = dataSnapshot.children

                    // The last child in the snapshot's key order sets the number: keys 0, 1 and 2
                    // give postPlace 3.
                    val lastPost = postList.last()
                    postPlace = lastPost.key!!.toInt() + 1
                }
                val functions = FirebaseFunctions.getInstance()

                // These five fields are sent to the "pt" callable as its request data.
                val postTradeItemsData = hashMapOf(
                    "postNumber" to postPlace,
                    "offeredItem" to offeredItem,
                    "offeredAmount" to offeredAmount,
                    "requestedItem" to requestedItem,
                    "requestedAmount" to requestedAmount
                )

                functions.getHttpsCallable("pt").call(postTradeItemsData)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            update(OnSuccess())
                        } else {
                            val exception = task.exception
                            // Function errors are told apart by their details value: the two known
                            // codes map to localized gold or badge messages, and anything else is
                            // passed on as the raw exception.
                            if (exception is FirebaseFunctionsException) {
                                when (exception.details) {
                                    FirebaseConstants.ERROR_CODE_NOT_ENOUGH_GOLD -> {
                                        update(ErrorState(messageResId = R.string.not_enough_gold))
                                    }
                                    FirebaseConstants.ERROR_CODE_NOT_ENOUGH_STICKERS -> {
                                        update(ErrorState(messageResId = R.string.not_enough_badges))
                                    }
                                    else -> {
                                        update(ErrorState(exception))
                                    }
                                }
                            } else if (exception is SocketTimeoutException || exception is IOException) {
                                update(ErrorState(messageResId = R.string.internet_connection_error))
                            } else {
                                update(ErrorState(task.exception))
                            }
                        }
                    }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })

    }

    /**
     * States published by this view model: TradeAvailable and OnSuccess carry no data, NotEnough
     * carries the reason string and GetUser the username.
     */
    class TradeAvailable() : ViewModelState()
    class NotEnough(val reason: String) : ViewModelState()
    class GetUser(val username: String) : ViewModelState()
    class OnSuccess() : ViewModelState()
}

/*
 * Connects the main screen to the player's record in the Firebase Realtime Database, to named
 * Firebase callable functions, to the in-app billing helper and to the server repository. Database
 * reads are single-shot and answer through a callback from the caller, while a cancelled read
 * pushes an ErrorState through update. Callable results that the screen needs become
 * ViewModelState objects (level-up data, treasure rewards or specific error states) published with
 * update, and several calls finish with no reaction at all. The player id is taken once from the
 * signed-in user at construction, so the player reads do nothing if no user was signed in then.
 */
package com.ralderio.view.main

import android.content.Context
import com.ralderio.R
import com.ralderio.core.helper.inappbilling.ConsumeListenerAdapter
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.ChestReward
import com.ralderio.data.model.player.OnLevelUp
import com.ralderio.data.model.player.Player
import com.ralderio.data.model.response.GetBuryGoldRewardResponse
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.UserStatusViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import java.io.IOException
import java.net.SocketTimeoutException

class MainViewModel(
    private val inAppBillingHelper: InAppBillingHelper,
    private val mainServerRepository: MainServerRepository,
    sharedPreferences: SecurePreferences,
    database: DatabaseReference, auth: FirebaseAuth
) :
    UserStatusViewModel(sharedPreferences, database, auth) {

    /**
     * Root node under which every player record is stored.
     */
    private val playersReference: DatabaseReference = database.child("p")
    /**
     * Read once at construction and null when no user is signed in, which turns getPlayer,
     * getPlayerPic and checkReferral into silent no-ops.
     */
    private val playerUid = auth.currentUser?.uid

    /**
     * Reads the whole player node once and passes the deserialized Player, or null when the node
     * is empty, to the callback; the callback is not called on cancellation or when there is no
     * user.
     */
    fun getPlayer(onPlayerFetched: (player: Player?) -> Unit) {
        // Player nodes are keyed by the first 10 characters of the uid; a uid shorter than 10
        // characters is used whole.
        playerUid?.let { uid ->
            playersReference.child(uid.take(10))
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val player = dataSnapshot.getValue(Player::class.java)
                        onPlayerFetched(player)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        update(ErrorState(databaseError.toException()))
                    }
                })
        }
    }

    /**
     * Same single read as getPlayer, narrowed to the "d"/"pic" child, so only that string (null
     * when absent) is handed on.
     */
    fun getPlayerPic(onPlayerFetched: (pic: String?) -> Unit) {
        playerUid?.let { uid ->
            playersReference.child(uid.take(10)).child("d").child("pic")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val pic = dataSnapshot.getValue(String::class.java)
                        onPlayerFetched(pic)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        update(ErrorState(databaseError.toException()))
                    }
                })
        }
    }

    /**
     * Calls the "rv" callable with no arguments and does not observe the outcome, so no state is
     * published.
     */
    fun removeVip() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("rv")
            .call()
            .addOnCompleteListener {  }
    }

    fun removeGameMaster() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("rgm")
            .call()
            .addOnCompleteListener {  }
    }

    /**
     * Sends the item key as the "itemKey" argument to the "cx" callable; as above, the result is
     * not observed.
     */
    fun clearExpirationTime(itemKey: String) {
        val arguments = hashMapOf("itemKey" to itemKey)
        FirebaseFunctions.getInstance()
            .getHttpsCallable("cx")
            .call(arguments)
            .addOnCompleteListener {  }
    }

    /**
     * A successful call turns g, pht and l from the returned map into OnLevelUp and publishes
     * LevelUpSuccessful; a failed call publishes ErrorState with the generic failure message.
     */
    fun levelUp() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("lvl")
            .call()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    if (task.isSuccessful) {
                        // Each of g, pht and l must arrive as an Int, because any other type makes
                        // the cast throw inside the listener.
                        val result = task.result?.data as HashMap<*, *>
                        val onLevelUp = OnLevelUp(
                            g = result["g"] as Int,
                            pht = result["pht"] as Int,
                            l = result["l"] as Int
                        )
                        update(
                            LevelUpSuccessful(
                                onLevelUp = onLevelUp
                            )
                        )
                    } else {
                        update(ErrorState(messageResId = R.string.an_error_occurred))
                    }
                } else {
                    update(ErrorState(messageResId = R.string.failed))
                }
            }
    }

    /**
     * Loads the player first and calls "rw" only when the player exists and its r.r value is
     * non-empty, sending the level and that value.
     */
    fun checkReferral(level: Int) {
        getPlayer { player ->
            if (player != null && !player.r?.r.isNullOrEmpty()) {
                val arguments = hashMapOf(
                    "level" to (if (level == 10) "x" else level.toString()),
                    "referrer" to player.r?.r.toString()
                )
                FirebaseFunctions.getInstance()
                    .getHttpsCallable("rw")
                    .call(arguments)
                    .addOnCompleteListener { }
            }
        }
    }

    /**
     * Hands the purchase lookup to the billing helper; only failures come back here, as an
     * ErrorState carrying the helper's message resource id, which may be null.
     */
    fun queryPurchases(context: Context) {
        inAppBillingHelper.queryPurchases(context, object : ConsumeListenerAdapter() {
            override fun onFailure(errorMessageResId: Int?) {
                update(
                    ErrorState(
                        messageResId = errorMessageResId
                    )
                )
            }
        })
    }


    /**
     * Calls "dt" and, on success, turns the returned map into a list of ChestReward plus the
     * quest-ready flag, published together as GetDigForTreasureRewardState.
     */
    fun getDigForTreasureReward() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("dt")
            .call()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result?.data as HashMap<String, Any>
                    val response = GetBuryGoldRewardResponse(
                        treasureReward = result["treasureReward"] as ArrayList<*>,
                        isQuestReadyToComplete = result["isQuestReadyToComplete"] as Boolean
                    )
                    val rewards = ArrayList<ChestReward>()
                    response.treasureReward.forEach {
                        // Each entry is itself a map with a, i and n keys; a is kept as Number, so
                        // both integer and floating values fit.
                        val reward = it as HashMap<String, Any>
                        rewards.add(reward.let { re ->
                            ChestReward(
                                a = re["a"] as Number,
                                i = re["i"] as String,
                                n = re["n"] as String
                            )
                        })
                    }
                    update(
                        GetDigForTreasureRewardState(
                            digForTreasureRewards = rewards,
                            isQuestReadyToComplete = response.isQuestReadyToComplete
                        )
                    )
                } else {
                    // Failures map to distinct states: function errors are split by their details
                    // value into too-early, already-active or generic error, network exceptions
                    // get the connection message, and anything else is passed on as the raw
                    // exception.
                    when (val exception = task.exception) {
                        is FirebaseFunctionsException -> {
                            if (exception.details == FirebaseConstants.ERROR_CODE_TIME_HACK) {
                                update(DigForTreasureRewardTooEarlyState())
                            } else if (exception.details == FirebaseConstants.ERROR_CODE_GET_BURY_GOLD_REWARD_ACTIVE) {
                                update(GetDigForTreasureRewardActiveState())
                            } else {
                                update(ErrorState(messageResId = R.string.an_error_occurred))
                            }
                        }

                        is SocketTimeoutException, is IOException -> {
                            update(ErrorState(messageResId = R.string.internet_connection_error))
                        }

                        else -> {
                            update(ErrorState(task.exception))
                        }
                    }
                }
            }
    }

    /**
     * Carries the level-up values returned by the "lvl" callable.
     */
    class LevelUpSuccessful(val onLevelUp: OnLevelUp) : ViewModelState()

    /**
     * Status of receiving the dig for treasure reward.
     */
    class GetDigForTreasureRewardActiveState : ViewModelState()
    /**
     * Published when the function rejects the request with the time-hack error code.
     */
    class DigForTreasureRewardTooEarlyState : ViewModelState()
    /**
     * Rewards from one successful dig call, together with whether the related quest can now be
     * completed.
     */
    data class GetDigForTreasureRewardState(
        val digForTreasureRewards: ArrayList<ChestReward>,
        val isQuestReadyToComplete: Boolean
    ) : ViewModelState()


    /**
     * Passes the callback straight to the repository, which handles success and any error
     * reporting.
     */
    fun getServerTime(onSuccess: (time: Long) -> Unit) {
        mainServerRepository.getServerTime(onSuccess)
    }
}

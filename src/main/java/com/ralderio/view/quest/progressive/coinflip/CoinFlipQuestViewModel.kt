/*
 * Runs a progressive coin-flip quest through Firebase callable functions and keeps local flip
 * counters in SecurePreferences. Each server method builds a small map, usually the quest id plus
 * the "p" key and the progressive coin-flip type, and calls a named HTTPS callable. It then turns
 * the result or exception into a ViewModelState passed to the inherited update(). quest must be
 * assigned before startCoinFlipQuest or completeCoinFlipQuest runs. The counter methods only touch
 * preferences and never contact the server.
 */
package com.ralderio.view.quest.progressive.coinflip

import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.getCoinFlipClicks
import com.ralderio.data.getCoinFlipGoal
import com.ralderio.data.getPlaysCounter
import com.ralderio.data.model.Level
import com.ralderio.data.model.Quest
import com.ralderio.data.model.response.CoinFlipCompleteResponse
import com.ralderio.data.model.response.CoinFlipResponse
import com.ralderio.data.setCoinFlipClicks
import com.ralderio.data.setCoinFlipGoal
import com.ralderio.data.setPlaysCounter
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.quests.QuestsViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import java.io.IOException
import java.net.SocketTimeoutException

class CoinFlipQuestViewModel(
    database: DatabaseReference,
    auth: FirebaseAuth,
    sharedPreferences: SecurePreferences,
    private val mainServerRepository: MainServerRepository
) : QuestsViewModel(database, auth, sharedPreferences) {

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException;
     * startCoinFlipQuest and completeCoinFlipQuest both read it first.
     */
    lateinit var quest: Quest

    /**
     * Pure pass-through; the repository decides when and on which thread onSuccess gets the time.
     */
    fun getServerTime(onSuccess: (Long) -> Unit) {
        mainServerRepository.getServerTime(onSuccess)
    }

    /**
     * Returns silently, emitting no state, when the quest has no id or no player is signed in, so
     * the UI sees nothing in those cases.
     */
    fun startCoinFlipQuest() {
        val questId = quest.id ?: return

        if (playerUid == null) {
            return
        }

        // Captured before the async call so the started state carries the title even if quest is
        // reassigned meanwhile.
        val questTitle = quest.d.n

        val data = hashMapOf(
            "questKey" to "p",
            "questId" to questId,
            "questType" to FirebaseConstants.QUEST_TYPE_PROGRESSIVE_COIN_FLIP
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("qs")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The callable must return a map holding "gl" as an Int; any other shape makes
                    // the cast throw inside the listener instead of producing an ErrorState.
                    @Suppress("UNCHECKED_CAST") val result = task.result?.data as HashMap<String, Any>
                    val gl = result["gl"] as Int
                    update(
                        CoinFlipQuestStartedState(
                            questId = questId,
                            questTitle = questTitle,
                            goal = CoinFlipResponse(gl).gl
                        )
                    )
                } else {
                    // FirebaseFunctionsException is checked first. Timeouts and other IO failures
                    // then share the connection message, since SocketTimeoutException is itself an
                    // IOException. Anything else is wrapped as is.
                    when (val e = task.exception) {
                        is FirebaseFunctionsException -> {
                            // Matches the server's details value against known constants, and each
                            // maps to its own state. An unmatched value, including null details,
                            // falls to the generic error message.
                            when (e.details) {
                                FirebaseConstants.QUEST_ENDED_ERROR -> update(CodeQuestEndedState())
                                FirebaseConstants.QUEST_NOT_ENOUGH_COINS_ERROR -> update(NotEnoughPHMtoStartQuest())
                                FirebaseConstants.QUEST_REWARD_CLAIMED -> update(QuestRewardAlreadyClaimedState())
                                else -> // code error
                                    update(
                                        ErrorState(messageResId = R.string.an_error_occurred)
                                    )
                            }
                        }
                        is SocketTimeoutException,
                        is IOException -> update(ErrorState(messageResId = R.string.internet_connection_error))
                        else -> update(
                            ErrorState(task.exception)
                        )
                    }
                }
            }
    }

    /**
     * Unlike start, this checks only the quest id, not playerUid.
     */
    fun completeCoinFlipQuest() {
        val questId = quest.id ?: return

        val data = hashMapOf(
            "questKey" to "p",
            "questId" to questId,
            "questType" to FirebaseConstants.QUEST_TYPE_PROGRESSIVE_COIN_FLIP
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("qc")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Expects "l" to be a map with integer "gl", "c", "xp" and "g", and "nl" to be
                    // either absent/null or the same shape.
                    @Suppress("UNCHECKED_CAST") val result = task.result?.data as HashMap<String, Any>
                    // process completed response
                    val currentLevel: Level
                    // "l" is required: a null value or missing key fails the cast and throws
                    // rather than yielding a null level.
                    result["l"].let {
                        val level = it as HashMap<String, Int>
                        val gl = level["gl"] as Int
                        val c = level["c"] as Int
                        val xp = level["xp"] as Int
                        val g = level["g"] as Int
                        currentLevel = Level(gl = gl, c = c, xp = xp, g = g)
                    }
                    val nextLevel: Level?
                    result["nl"].let {
                        // A null "nl" gives a null nextLevel, which flows through unchanged as
                        // newLevel in the completed state.
                        nextLevel = it?.let { any ->
                            val level = any as HashMap<String, Int>
                            val gl = level["gl"] as Int
                            val c = level["c"] as Int
                            val xp = level["xp"] as Int
                            val g = level["g"] as Int
                            Level(gl = gl, c = c, xp = xp, g = g)
                        }
                    }
                    // Built only to be unpacked on the next line; the state receives the same two
                    // Level objects.
                    val response = CoinFlipCompleteResponse(currentLevel, nextLevel)
                    update(
                        CoinFlipQuestCompletedState(
                            level = response.l,
                            newLevel = response.nl
                        )
                    )
                } else {
                    // No mapping of server details here, so a FirebaseFunctionsException ends in
                    // the generic else branch with the raw exception.
                    when (task.exception) {
                        is SocketTimeoutException,
                        is IOException -> update(ErrorState(messageResId = R.string.internet_connection_error))
                        else -> update(
                            ErrorState(task.exception)
                        )
                    }
                }
            }
    }

    /**
     * Takes id and title from the caller instead of quest, so it works even if quest was never
     * assigned.
     */
    fun abandonCoinFlipQuest(questId: String?, questTitle: String) {
        if (playerUid == null || questId == null) {
            return
        }

        val data = hashMapOf(
            "questKey" to "p",
            "questId" to questId,
            "questType" to FirebaseConstants.QUEST_TYPE_PROGRESSIVE_COIN_FLIP
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("qa")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    update(CoinFlipAbandonState(questTitle))
                } else {
                    // Every failure, network or server, becomes ErrorState with the raw exception;
                    // there is no connection-specific message here.
                    update(
                        ErrorState(task.exception)
                    )
                }
            }
    }

    /**
     * Fire-and-forget: the empty listener ignores both success and failure, and no state is
     * emitted. The payload carries only the timestamp, no quest id.
     */
    fun setFlipDate(flipDate: Long) {
        playerUid ?: return

        val data = hashMapOf(
            "flipDate" to flipDate
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("fd")
            .call(data)
            .addOnCompleteListener {
            }
    }

    fun incrementPlaysCount() {
        // Read-then-write with no locking, so two overlapping increments can lose one count.
        sharedPreferences.setPlaysCounter(sharedPreferences.getPlaysCounter() + 1)
    }

    fun incrementCoinFlipClicks() {
        // increment flips count
        sharedPreferences.setCoinFlipClicks(sharedPreferences.getCoinFlipClicks() + 1)
    }

    /**
     * Computed getter that re-reads preferences on every access, so it always reflects the latest
     * increment or reset.
     */
    val coinFlipClicks: Int get() = sharedPreferences.getCoinFlipClicks()

    /**
     * Sets the counter to 0 rather than removing the entry; the goal is left untouched.
     */
    fun resetCoinFlipClicks() {
        sharedPreferences.setCoinFlipClicks(0)
    }

    fun saveCoinFlipGoal(goal: Int) {
        sharedPreferences.setCoinFlipGoal(goal)
    }

    /**
     * Also re-read on each access; it returns whatever saveCoinFlipGoal last stored.
     */
    val coinFlipGoal: Int get() = sharedPreferences.getCoinFlipGoal()

    fun reset(questId: String?, questTitle: String) {
        if (playerUid == null || questId == null) {
            return
        }

        // Unlike the other quest calls, sends only the quest id, without quest key or type.
        val data = hashMapOf("questId" to questId)
        FirebaseFunctions.getInstance()
            .getHttpsCallable("rq")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    update(QuestRestartedState(questTitle))
                } else {
                    when (val e = task.exception) {
                        is FirebaseFunctionsException -> {
                            when (e.details) {
                                // The general error code is shown to the user as the out-of-plays
                                // message. Other server details surface as the raw exception.
                                FirebaseConstants.ERROR_CODE_GENERAL -> {
                                    update(ErrorState(messageResId = R.string.out_of_plays_desc))
                                }
                                else -> {
                                    update(ErrorState(e))
                                }
                            }
                        }
                        is SocketTimeoutException,
                        is IOException -> update(ErrorState(messageResId = R.string.internet_connection_error))
                        else -> update(
                            ErrorState(task.exception)
                        )
                    }
                }
            }
    }

    /**
     * A data class, so two restart states with the same title are equal. The other state classes
     * below use identity equality.
     */
    data class QuestRestartedState(val questTitle: String) : ViewModelState()

    class CoinFlipQuestStartedState(val questId: String, val questTitle: String, val goal: Int) :
        ViewModelState()

    /**
     * Both levels are nullable in the type, though completeCoinFlipQuest always supplies a
     * non-null level.
     */
    class CoinFlipQuestCompletedState(val level: Level?, val newLevel: Level?) : ViewModelState()

    class CoinFlipAbandonState(val questTitle: String) : ViewModelState()

}

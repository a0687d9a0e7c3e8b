/*
 * A view model that runs a progressive quest through named Firebase callable functions: starting,
 * abandoning, resetting and completing it, buying treasure chests and activating a boost. Each
 * public method builds a small map payload, calls one function and, in the completion listener,
 * turns either the result map or the exception into a ViewModelState passed to update for the
 * screen to observe. The quest property must be assigned before start, complete or
 * activateQuestBoost run, because they read quest.id, while abandon and reset take the id as an
 * argument. Failures are sorted by type: FirebaseFunctionsException details pick specific states
 * where a method checks them, I/O errors become a connection message, and anything else is wrapped
 * in ErrorState.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.ChestReward
import com.ralderio.data.model.Level
import com.ralderio.data.model.Quest
import com.ralderio.data.model.response.CoinFlipCompleteResponse
import com.ralderio.data.model.response.CoinFlipResponse
import com.ralderio.data.model.response.PurchaseTreasureChestResponse
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableResult
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.ArrayList

/**
 * The player uid is read once, when the view model is built; if no user is signed in at that
 * moment, start, abandon and reset send nothing for the life of this instance, even after a later
 * sign-in.
 */
class ProgressiveQuestViewModel(auth: FirebaseAuth) : BaseViewModel() {

    /**
     * Reading quest before it is assigned throws UninitializedPropertyAccessException, so start,
     * complete and activateQuestBoost need it set first.
     */
    lateinit var quest: Quest

    /**
     * Holds -1 until a start call succeeds, then the "gl" value the server returned.
     */
    var goal: Int? = -1

    private val playerUid: String? = auth.currentUser?.uid

    /**
     * If either the uid or the quest id is null, no call is made and no state is emitted, so the
     * screen gets no feedback at all.
     */
    fun start(questType: Int) {
        val uid = playerUid
        val questId = quest.id
        if (uid != null && questId != null) {
            // Title and fee are copied into locals before the call, so the emitted state keeps
            // these values even if quest is reassigned while the request is pending.
            val questTitle = quest.d.n
            val questFee = quest.o.f
            // The same three keys are sent by abandon and complete; activateQuestBoost drops
            // questType and reset sends only questId.
            val data = hashMapOf(
                "questKey" to "p",
                "questId" to questId,
                "questType" to questType
            )
            // Listeners added without an executor run on the main thread, so update is called from
            // there.
            FirebaseFunctions.getInstance().getHttpsCallable("qs").call(data)
                .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                    override fun onComplete(task: Task<HttpsCallableResult>) {
                        if (task.isSuccessful) {
                            // The casts expect the result to be a map with an Int under "gl"; any
                            // other shape is not turned into an ErrorState.
                            val result = task.result?.data as HashMap<*, *>
                            val response = CoinFlipResponse(
                                result["gl"] as Int
                            )
                            update(
                                QuestStartedState(
                                    questId = questId,
                                    questTitle = questTitle,
                                    questFee = questFee,
                                    goal = response.gl,
                                    questType = questType
                                )
                            )
                            // The property is set only after update is called, so code reacting to
                            // QuestStartedState should read the goal from the state itself.
                            goal = response.gl
                        } else {
                            val e = task.exception
                            if (e is FirebaseFunctionsException) {
                                // The details value is compared for equality with each constant; a
                                // details value that matches none of them gets the generic error
                                // message.
                                when (e.details) {
                                    FirebaseConstants.QUEST_ENDED_ERROR -> update(QuestEndedState())
                                    FirebaseConstants.QUEST_NOT_ENOUGH_COINS_ERROR -> update(NotEnoughJaldazoState())
                                    FirebaseConstants.QUEST_REWARD_CLAIMED -> update(RewardAlreadyClaimedState())
                                    else -> update(ErrorState(
                                        messageResId = R.string.an_error_occurred
                                    ))
                                }
                            }
                            else if (e is SocketTimeoutException || e is IOException) {
                                // Timeouts and other I/O failures share the connection message
                                // instead of showing the raw exception.
                                update(ErrorState(messageResId = R.string.internet_connection_error))
                            }
                            else {
                                // Any other exception, or a null one, is handed to ErrorState
                                // unchanged.
                                update(ErrorState(error = task.exception))
                            }
                        }
                    }
                })
        }
    }

    /**
     * Takes the id and title as arguments rather than reading quest, so it can run before quest is
     * assigned.
     */
    fun abandon(questId: String?, questTitle: String, questType: Int) {
        val uid = playerUid
        if (uid != null && questId != null) {
            val data = hashMapOf(
                "questKey" to "p",
                "questId" to questId,
                "questType" to questType
            )
            FirebaseFunctions.getInstance().getHttpsCallable("qa").call(data)
                .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                    override fun onComplete(task: Task<HttpsCallableResult>) {
                        // The result data is ignored; success only means the server accepted the
                        // request.
                        if (task.isSuccessful) {
                            update(
                                QuestAbandonedState(
                                    questTitle = questTitle,
                                    questType = questType
                                )
                            )
                        } else {
                            // Unlike start, every failure here goes straight to ErrorState with
                            // the raw exception, with no check of details or network type.
                            update(ErrorState(error = task.exception))
                        }
                    }
                })
        }
    }

    /**
     * This method has no uid check and may send a null chestType in the payload.
     */
    fun purchaseTreasureChest(chestType: Int?) {
        val data = hashMapOf(
            "chestType" to chestType
        )
        FirebaseFunctions.getInstance().getHttpsCallable("pc").call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.data as HashMap<*, *>
                        val response = PurchaseTreasureChestResponse(
                            result["treasureReward"] as ArrayList<*>,
                            result["isQuestReadyToComplete"] as Boolean
                        )
                        val rewards: ArrayList<ChestReward> = ArrayList()

                        // Each reward entry must be a map with a Number under "a" and Strings
                        // under "i" and "n"; rewards keep the order the server sent.
                        response.treasureReward.forEach {
                            val item = it as HashMap<*, *>
                            rewards.add(
                                ChestReward(
                                    item["a"] as Number,
                                    item["i"] as String,
                                    item["n"] as String
                                )
                            )
                        }

                        update(
                            ChestPurchaseSuccessState(
                                rewards = rewards,
                                chestType = chestType ?: 0,
                                isQuestReadyToComplete = response.isQuestReadyToComplete

                            )
                        )
                    } else {
                        val e = task.exception
                        if (e is FirebaseFunctionsException) {
                            // Unlike start, unmatched details report e.cause rather than a message
                            // resource, and the not-enough-gold code leaves the current state in
                            // place.
                            when (e.details) {
                                FirebaseConstants.ERROR_CODE_NOT_ENOUGH_GOLD -> {
                                    // no state change for this code
                                }
                                FirebaseConstants.ERROR_CODE_GENERAL -> update(ErrorState(
                                    messageResId = R.string.an_error_occurred
                                ))
                                else -> update(ErrorState(error = e.cause))
                            }
                        }

                        else if (e is SocketTimeoutException || e is IOException) {
                            update(ErrorState(messageResId = R.string.internet_connection_error))
                        }

                        else {
                            update(ErrorState(error = task.exception))
                        }
                    }
                }
            })
    }

    /**
     * No uid check is made here, unlike start and abandon.
     */
    fun complete(questType: Int) {
        val questId = quest.id

        if (questId != null) {
            val data = hashMapOf(
                "questKey" to "p",
                "questId" to questId,
                "questType" to questType
            )
            FirebaseFunctions.getInstance().getHttpsCallable("qc").call(data)
                .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                    override fun onComplete(task: Task<HttpsCallableResult>) {
                        if (task.isSuccessful) {
                            val result = task.result?.data as HashMap<*, *>
                            // "l" is required and must hold Ints under "gl", "c", "ch", "xp" and
                            // "g"; the same five keys are read for "nl".
                            val currentLevel = result["l"] as HashMap<*, *>
                            val level = Level(
                                currentLevel["gl"] as Int,
                                currentLevel["c"] as Int,
                                currentLevel["ch"] as Int,
                                currentLevel["xp"] as Int,
                                currentLevel["g"] as Int
                            )
                            // When "nl" is absent or null the completed state carries newLevel as
                            // null; otherwise it is built like the current level.
                            val newLevel = if (result["nl"] == null) {
                                null
                            } else {
                                val nextLevel = result["nl"] as HashMap<*, *>
                                Level(
                                    nextLevel["gl"] as Int,
                                    nextLevel["c"] as Int,
                                    nextLevel["ch"] as Int,
                                    nextLevel["xp"] as Int,
                                    nextLevel["g"] as Int
                                )
                            }
                            val response = CoinFlipCompleteResponse(level, newLevel)

                            update(
                                QuestCompletedState(
                                    level = response.l,
                                    newLevel = response.nl,
                                    questType = questType
                                )
                            )
                        }
                        else {
                            // No details check is done here, so a FirebaseFunctionsException falls
                            // through to the raw ErrorState below.
                            val e = task.exception
                            if (e is SocketTimeoutException || e is IOException) {
                                update(ErrorState(messageResId = R.string.internet_connection_error))
                            }
                            else {
                                update(ErrorState(error = task.exception))
                            }
                        }
                    }
                })
        }
    }

    fun activateQuestBoost() {
        val questId = quest.id
        if (questId != null) {
            val data = hashMapOf(
                "questKey" to "p",
                "questId" to questId
            )
            FirebaseFunctions.getInstance().getHttpsCallable("aq").call(data)
                .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                    override fun onComplete(task: Task<HttpsCallableResult>) {
                        if (task.isSuccessful) {
                            update(QuestBoostActivatedState())
                        } else {
                            val e = task.exception
                            if (e is FirebaseFunctionsException) {
                                // Only the boost-already-used details get their own state; every
                                // other functions error gets the generic message.
                                if (e.details == FirebaseConstants.ERROR_CODE_QUEST_BOOST_ALREADY_USED) {
                                    update(QuestBoostAlreadyUsedState())
                                } else {
                                    update(ErrorState(
                                        messageResId = R.string.an_error_occurred
                                    ))
                                }
                            }
                            else if (e is SocketTimeoutException || e is IOException) {
                                update(ErrorState(messageResId = R.string.internet_connection_error))
                            }
                            else {
                                update(ErrorState(error = task.exception))
                            }
                        }
                    }
                })
        }
    }

    /**
     * The payload carries only the quest id, without the questKey or questType the other quest
     * calls send.
     */
    fun reset(questId: String?, questTitle: String, questType: Int) {
        val uid = playerUid
        if (uid != null && questId != null) {
            val data = hashMapOf(
                "questId" to questId
            )
            FirebaseFunctions.getInstance().getHttpsCallable("rq").call(data)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Title and type come from the caller, not from the server reply.
                        update(QuestRestartedState(questTitle, questType))
                    } else {
                        update(ErrorState(error = task.exception))
                    }
                }
        }
    }

    /**
     * A plain class rather than a data class, so two instances with the same rewards are still
     * unequal.
     */
    class ChestPurchaseSuccessState(
        val rewards: ArrayList<ChestReward>,
        val chestType: Int,
        val isQuestReadyToComplete: Boolean
    ) : ViewModelState()

    data class QuestRestartedState(
        val questTitle: String,
        val questType: Int
    ) : ViewModelState()

    data class QuestStartedState(
        val questId: String,
        val questTitle: String,
        val questFee: Double,
        val goal: Int,
        val questType: Int
    ) : ViewModelState()

    data class QuestAbandonedState(
        val questTitle: String,
        val questType: Int
    ) : ViewModelState()

    /**
     * Both are nullable, but complete always supplies a non-null level; only newLevel can be null,
     * when the reply had no "nl".
     */
    data class QuestCompletedState(
        val level: Level?,
        val newLevel: Level?,
        val questType: Int
    ) : ViewModelState()

    /**
     * These marker states carry no fields and, as plain classes, compare equal only to themselves.
     */
    class QuestEndedState : ViewModelState()

    class NotEnoughJaldazoState : ViewModelState()

    class RewardAlreadyClaimedState : ViewModelState()

    class QuestBoostActivatedState : ViewModelState()

    class QuestBoostAlreadyUsedState : ViewModelState()
}

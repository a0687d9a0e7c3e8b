/*
 * Runs the profile screen's server actions by calling Firebase callable functions: one buries
 * gold, and three activate a spin boost, a lucky charm or a magnet. Each of the four methods makes
 * one call and turns its asynchronous outcome into a ViewModelState passed to update. A success
 * maps to a fixed state. A FirebaseFunctionsException is matched by its details against
 * FirebaseConstants error codes. An IOException becomes a connection error, and anything else
 * becomes an ErrorState carrying the exception. No state is kept between calls.
 */
package com.ralderio.view.profile

import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.response.BuryGoldResponse
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import java.io.IOException
import java.net.SocketTimeoutException

class ProfileViewModel : BaseViewModel() {

    /**
     * Holds the gold amount the caller asked to bury, not one returned by the server, plus the
     * parsed quest flag.
     */
    class BurySuccessState(val gold: Int, val response: BuryGoldResponse) : ViewModelState()
    /**
     * Used by activateMagnet for ERROR_CODE_NOT_ENOUGH_GOLD, while buryGold maps that same code to
     * NotEnoughBuryGoldState with a different string.
     */
    class NotEnoughGoldState(val descriptionResId: Int) : ViewModelState()
    class NotEnoughBuryGoldState(val descriptionResId: Int) : ViewModelState()
    class BuryGoldActiveState : ViewModelState()
    class SpinBoostActivatedState : ViewModelState()
    class NotEnoughSpinBoosts : ViewModelState()
    class LuckyCharmActivatedState : ViewModelState()
    class LuckyCharmActiveState : ViewModelState()
    class NotEnoughLuckyCharms : ViewModelState()
    class MagnetActivatedState : ViewModelState()
    class NotEnoughShovelsState: ViewModelState()

    fun buryGold(gold: Int) {
        /**
         * The "dig" callable receives the amount under the key "goldToBury", and gold is sent
         * without any range check here.
         */
        val data = hashMapOf(
            "goldToBury" to gold
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("dig")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The result arrives as an untyped map, and the value under
                    // "isQuestReadyToComplete" must be a Boolean for the cast to succeed.
                    val buryGoldHashMap = (task.result?.data) as HashMap<*, *>
                    val isCompletingQuest = buryGoldHashMap["isQuestReadyToComplete"] as Boolean
                    val buryGoldResponse = BuryGoldResponse(isCompletingQuest)
                    // The requested amount is echoed back so the view can show it next to the
                    // quest flag.
                    update(BurySuccessState(gold, buryGoldResponse))
                } else {
                    val exception = task.exception
                    if (exception is FirebaseFunctionsException) {
                        // Server refusal reasons are read from details, not from the exception
                        // code, and unknown details fall to the generic an_error_occurred message.
                        when (exception.details) {
                            FirebaseConstants.ERROR_CODE_BURY_GOLD_ACTIVE -> update(BuryGoldActiveState())
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_GOLD -> update(NotEnoughBuryGoldState(R.string.not_enough_gold_bury_desc))
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_SHOVELS -> update(NotEnoughShovelsState())
                            else -> update(ErrorState(null, R.string.an_error_occurred))
                        }
                    } else if (exception is SocketTimeoutException || exception is IOException) {
                        // Timeouts also land here because SocketTimeoutException is a subclass of
                        // IOException.
                        update(ErrorState(null, R.string.internet_connection_error))
                    } else {
                        // The raw exception is passed without a string resource, so ErrorState
                        // builds whatever message it derives from it.
                        update(ErrorState(task.exception))
                    }
                }
            }
    }

    /**
     * Calls "asb" with no arguments, and only the not-enough-spin-boosts code gets its own state.
     */
    fun activateSpinBoost() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("asb")
            .call()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    update(SpinBoostActivatedState())
                } else {
                    val exception = task.exception
                    if (exception is FirebaseFunctionsException) {
                        when (exception.details) {
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_SPIN_BOOSTS -> update(NotEnoughSpinBoosts())
                            else -> update(ErrorState(null, R.string.an_error_occurred))
                        }
                    } else if (exception is SocketTimeoutException || exception is IOException) {
                        update(ErrorState(null, R.string.internet_connection_error))
                    } else {
                        update(ErrorState(task.exception))
                    }
                }
            }
    }

    /**
     * Calls "al", which can refuse in two distinct ways: no lucky charms left, or a charm already
     * active.
     */
    fun activateLuckyCharm() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("al")
            .call()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    update(LuckyCharmActivatedState())
                } else {
                    val exception = task.exception
                    if (exception is FirebaseFunctionsException) {
                        when (exception.details) {
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_LUCKY_CHARMS -> update(NotEnoughLuckyCharms())
                            FirebaseConstants.ERROR_CODE_LUCKY_CHARM_ACTIVE -> update(LuckyCharmActiveState())
                            else -> update(ErrorState(null, R.string.an_error_occurred))
                        }
                    } else if (exception is SocketTimeoutException || exception is IOException) {
                        update(ErrorState(null, R.string.internet_connection_error))
                    } else {
                        update(ErrorState(task.exception))
                    }
                }
            }
    }

    /**
     * Calls "am", and its only specific refusal is the not-enough-gold code, reported with
     * R.string.not_enough_gold.
     */
    fun activateMagnet() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("am")
            .call()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    update(MagnetActivatedState())
                } else {
                    val exception = task.exception
                    if (exception is FirebaseFunctionsException) {
                        when (exception.details) {
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_GOLD -> update(NotEnoughGoldState(R.string.not_enough_gold))
                            else -> update(ErrorState(null, R.string.an_error_occurred))
                        }
                    } else if (exception is SocketTimeoutException || exception is IOException) {
                        update(ErrorState(null, R.string.internet_connection_error))
                    } else {
                        update(ErrorState(task.exception))
                    }
                }
            }
    }
}

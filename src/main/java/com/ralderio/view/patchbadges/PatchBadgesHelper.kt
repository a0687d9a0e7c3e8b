/*
 * Claims a patch badge reward through the Firebase callable function "rpb" and reports the outcome
 * through the caller's callbacks. The call is asynchronous. Its completion listener either turns
 * the returned map into chest rewards plus a quest-ready flag for onSuccess, or sorts the failure
 * into a not-enough-stickers case, a connection error, a generic error or the raw exception.
 */
package com.ralderio.view.patchbadges

import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.ChestReward
import com.ralderio.data.model.response.ClaimPatchBadgeResponse
import com.ralderio.view.ErrorState
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableResult
import java.io.IOException
import java.net.SocketTimeoutException

class PatchBadgesHelper {

    /**
     * The call sends no arguments. Because the listener is added without an executor, the
     * callbacks run on the main thread.
     */
    fun claimPatchBadgeReward(
        onSuccess: (arrayOfChestRewards: ArrayList<ChestReward>, isQuestReadyToComplete : Boolean) -> Unit,
        onNotEnoughStickersError: () -> Unit,
        onGeneralError: (error: ErrorState) -> Unit,
    ) {
        val functions = FirebaseFunctions.getInstance()
        functions.getHttpsCallable("rpb")
            .call()
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        // The callable's data arrives as a map whose treasureReward entry is a
                        // list of maps.
                        val map: HashMap<String, Any?> =
                            task.result?.getData() as HashMap<String, Any?>
                        val claimBadgeRewardResponse =
                            ClaimPatchBadgeResponse(
                                map.get("treasureReward") as ArrayList<*>,
                                map.get("isQuestReadyToComplete") as Boolean
                            )

                        val arrayOfChestRewards = ArrayList<ChestReward>()

                        // Each reward map is read by the keys a, i and n, in that order, into
                        // ChestReward; an empty treasureReward list gives onSuccess an empty list.
                        for (chestReward in claimBadgeRewardResponse.treasureReward) {
                            val mapOfReward: HashMap<String, Any?> =
                                chestReward as HashMap<String, Any?>
                            arrayOfChestRewards.add(
                                ChestReward(
                                    mapOfReward["a"] as Number,
                                    mapOfReward["i"] as String,
                                    mapOfReward["n"] as String
                                )
                            )
                        }
                        onSuccess(arrayOfChestRewards,claimBadgeRewardResponse.isQuestReadyToComplete)

                    } else {
                        val exception = task.exception
                        // The sticker check reads details, which only FirebaseFunctionsException
                        // provides; any other functions error gets the generic message.
                        if (exception is FirebaseFunctionsException) {
                            // details 210 means there are not enough stickers
                            if (exception.details == FirebaseConstants.ERROR_CODE_NOT_ENOUGH_STICKERS) {
                                onNotEnoughStickersError.invoke()
                            } else {
                                onGeneralError.invoke(ErrorState(messageResId = R.string.an_error_occurred))
                            }
                        } else {
                            // SocketTimeoutException is a subclass of IOException, so any I/O
                            // failure maps to the connection message.
                            if (exception is SocketTimeoutException || exception is IOException) {
                                onGeneralError.invoke(
                                    ErrorState(
                                        messageResId = R.string.internet_connection_error
                                    )
                                )
                            } else {
                                // Any other failure is passed on unchanged inside ErrorState.
                                onGeneralError.invoke(ErrorState(error = task.exception))
                            }
                        }
                    }
                }
            })
    }
}

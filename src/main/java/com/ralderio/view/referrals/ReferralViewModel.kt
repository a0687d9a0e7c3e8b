/*
 * Requests referral actions from callable functions and reports each outcome as a ViewModelState
 * through the inherited update. claimReferralReward sends a reward name and amount, builds a
 * ReferralReward from the returned map and emits ClaimSuccessful. createReferralCode emits
 * CodeCreated. Every failure shows the generic an_error_occurred resource rather than the
 * exception.
 */
package com.ralderio.view.referrals

import com.ralderio.R
import com.ralderio.data.model.player.ReferralReward
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions

class ReferralViewModel(
    database: DatabaseReference,
    auth: FirebaseAuth
) : PlayerViewModel(database, auth) {

    fun claimReferralReward(reward: String, amount: Int) {
        val data = hashMapOf(
            "reward" to reward,
            "amount" to amount
        )

        FirebaseFunctions.getInstance().getHttpsCallable("crr").call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The response data is cast to a map, and its "g" and "xp" entries are cast to
                    // Int; a result of {g=50, xp=10} gives ReferralReward(g = 50, xp = 10).
                    val result = task.result?.data as HashMap<*, *>
                    val referralReward = ReferralReward(
                        g = result["g"] as Int,
                        xp = result["xp"] as Int
                    )

                    update(ClaimSuccessful(referralReward))
                } else {
                    // The task's exception is dropped here, and only the string resource reaches
                    // the state.
                    update(ErrorState(messageResId = R.string.an_error_occurred))
                }
            }
    }

    fun createReferralCode() {
        FirebaseFunctions.getInstance().getHttpsCallable("rcc").call()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // CodeCreated carries no data, so success means only that the function
                        // call completed without error.
                        update(CodeCreated())
                    } else {
                        update(ErrorState(messageResId = R.string.an_error_occurred))
                    }
                }
    }

    class ClaimSuccessful(
        val referralReward: ReferralReward
    ) : ViewModelState()

    class CodeCreated: ViewModelState()
}

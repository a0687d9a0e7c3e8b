/*
 * Checks whether a player can claim a reward code. It first reads the Reward; if r is above zero,
 * it reads rewardsReference/<code>/re/<playerUid> once. An empty entry there leads to the view
 * model's addRewardToPlayer, and a present entry leads to RewardAlreadyClaimedState. A missing
 * reward gives RewardNotFoundState, and any cancelled read becomes an ErrorState.
 */
package com.ralderio.view.home

import com.ralderio.data.model.Reward
import com.ralderio.view.ErrorState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class ClaimRewardListener internal constructor(private val playerUid: String, private val viewModel: HomeViewModel, private val code: String) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // getValue yields null when nothing is stored for the code, which leads to
        // RewardNotFoundState below.
        val reward = dataSnapshot.getValue(Reward::class.java)
        if (reward != null) {
            // The reward can only be claimed while it still has claims left
            if (reward.r > 0) {
                viewModel.rewardsReference
                        .child(code)
                        .child("re")
                        .child(playerUid)
                        .addListenerForSingleValueEvent(object : ValueEventListener {

                            override fun onDataChange(dataSnapshot: DataSnapshot) {
                                // Any value under the player's uid counts as already claimed,
                                // whatever it holds.
                                if (dataSnapshot.value == null) {
                                    viewModel.addRewardToPlayer(code)
                                } else {
                                    viewModel.update(HomeViewModel.RewardAlreadyClaimedState())
                                }
                            }

                            override fun onCancelled(databaseError: DatabaseError) {
                                viewModel.update(ErrorState(databaseError.toException()))
                            }

                        })
            } else {
                // An r of 0 or below, for example 0 or -1, means no claims are left.
                viewModel.update(HomeViewModel.RewardEndedState())
            }
        } else {
            viewModel.update(HomeViewModel.RewardNotFoundState())
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        viewModel.update(ErrorState(databaseError.toException()))
    }

}

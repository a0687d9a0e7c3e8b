/*
 * Maps view-model states to UI actions on the main activity. Reward states update the shovel and
 * quest-ready observers, and logout signs out and closes the activity. Level-up plays a sound,
 * shows a dialog and may later offer a rating prompt. Two reward-refusal states hide the loading
 * view before an info dialog, errors become long toasts, and null or any other state is ignored.
 */
package com.ralderio.view.main

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.getDidRate
import com.ralderio.data.setDidRate
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.UserStatusViewModel
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import io.jaldazo.kit.extension.delay

internal class ViewModelStateObserver(private val activity: MainActivity) : Observer<ViewModelState> {
    override fun onChanged(state: ViewModelState?) {
        state?.let { viewModelState ->
            when (viewModelState) {
                is MainViewModel.GetDigForTreasureRewardState -> {
                    activity.itemsObserverHolder.shovelObserver.updateBuryGold(viewModelState.digForTreasureRewards)
                    // Readiness is paired with the open-chests quest type, so the quest observer
                    // knows which quest it concerns.
                    activity.questReadyToCompleteObserver.update(Pair(viewModelState.isQuestReadyToComplete, FirebaseConstants.QUEST_TYPE_OPEN_CHESTS))
                }

                is UserStatusViewModel.ShouldLogoutState -> {
                    activity.auth.signOut()
                    // Signing out first ends the session before the activity closes.
                    activity.finish()
                }

                is MainViewModel.LevelUpSuccessful -> {
                    // The referral check runs only when the new level is exactly 3 or 10; for
                    // example, level 4 skips it.
                    if (viewModelState.onLevelUp.l == 3 || viewModelState.onLevelUp.l == 10) {
                        activity.viewModel.checkReferral(viewModelState.onLevelUp.l)
                    }
                    activity.audioPlayer.playLevel()
                    // The level-up template is filled with the event's g and pht values, in that
                    // order.
                    val dialogMessage =
                        String.format(
                            activity.getString(R.string.level_up_info),
                            viewModelState.onLevelUp.g,
                            viewModelState.onLevelUp.pht
                        )
                    activity.dialogHelper.showLevelDialog(activity, R.string.level_up, dialogMessage, null, false) {
                        // Once the level dialog's action runs, the rating prompt appears after
                        // delay(10_000), and only if the rated flag is not already set.
                        delay(10_000) {
                            if (!activity.sharedPreferences.getDidRate()) {
                                activity.dialogHelper.showRateDialog(activity, R.string.rate_us, "Enjoying Crypto Treasures?", null, false, {
                                    val reviewManager = ReviewManagerFactory.create(activity)
                                    // Accepting asks for in-app review info; on success the review
                                    // flow launches with empty listeners and the flag stays unset,
                                    // otherwise the store page opens and the flag is set.
                                    reviewManager.requestReviewFlow().addOnCompleteListener { request: Task<ReviewInfo> ->
                                        if (request.isSuccessful) {
                                            // We got the ReviewInfo object
                                            val reviewInfo = request.result
                                            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                                            flow.addOnCompleteListener { _ -> }
                                            flow.addOnFailureListener { }
                                            flow.addOnSuccessListener { }
                                        } else {
                                            // No in-app review available, open the store page instead
                                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralderio")))
                                            activity.sharedPreferences.setDidRate(true)
                                        }
                                    }
                                }, {
                                    // The second callback also sets the rated flag, so this choice
                                    // suppresses future prompts; the third does nothing.
                                    activity.sharedPreferences.setDidRate(true)
                                }, {})
                            }
                        }
                    }
                }

                is MainViewModel.GetDigForTreasureRewardActiveState -> {
                    // The loading view is hidden first so it does not stay over the dialog.
                    activity.hideLoadingView()
                    activity.dialogHelper.showInfoDialog(activity, R.string.get_bury_gold_reward_active, R.string.get_bury_gold_reward_active_desc)
                }

                is MainViewModel.DigForTreasureRewardTooEarlyState -> {
                    activity.hideLoadingView()
                    activity.dialogHelper.showInfoDialog(activity, R.string.error, R.string.get_bury_gold_reward_too_early)
                }

                is ErrorState -> {
                    // Both the error's message and the resource message are shown when present, so
                    // one state can produce two toasts.
                    viewModelState.error?.localizedMessage?.let { msg ->
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
                    }
                    viewModelState.messageResId?.let { id ->
                        Toast.makeText(activity, id, Toast.LENGTH_LONG).show()
                    }
                }
                else -> {}
            }
        }
    }
}

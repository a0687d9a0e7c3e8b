/*
 * Turns each state emitted by the progressive quest view model into changes on the quest screen.
 * For every non-null state it first hides the activity's loading view. It then branches on the
 * state type to enable or disable the start and abandon buttons, show or hide the progress, detail
 * and boost views, play sounds, show dialogs and, in several branches, ask the fragment to refresh
 * all quests. Most views are looked up again each time through fragment.requireView(), so the
 * observer keeps only the fragment. Some branches attach new click listeners that are handed this
 * observer, so later clicks can get back to the fragment.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.setQuestReady
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.treasure.TreasureFragment

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.goldSuffix
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.xpSuffix

/**
 * The fragment is the only state this observer holds. It is internal, so the listeners created
 * here with this observer can read it.
 */
class ViewModelStateObserver(
    internal val fragment: ProgressiveQuestFragment
) : Observer<ViewModelState> {
    /**
     * A null state does nothing. For any other state the loading view is hidden before branching,
     * so every outcome clears it, errors and unhandled states included.
     */
    override fun onChanged(state: ViewModelState?) {
        state?.also {
            fragment.mainActivity.hideLoadingView()
            // This is a statement rather than an expression, so a state type not listed here only
            // hides the loading view.
            when (it) {
                is ProgressiveQuestViewModel.QuestStartedState -> {
                    // DisableStartButton
                    fragment.requireView().findViewById<ScaleButton>(R.id.button_start).apply {
                        isEnabled = false
                        text = fragment.getString(R.string.start_quest)
                    }

                    fragment.audioPlayer.playStartQuest()
                    // AbandonButton
                    fragment.requireView().findViewById<ScaleButton>(R.id.button_abandon).apply {
                        isEnabled = true
                        // The abandon button is enabled and given a listener built from this
                        // started state and this observer.
                        onClick(
                            AbandonQuestClickListener(
                                this,
                                this@ViewModelStateObserver,
                                it
                            )
                        )

                    }
                    // Image
                    fragment.requireView().findViewById<ImageView>(R.id.state_image_view).apply {
                        visibility = View.VISIBLE
                        load(R.drawable.icon_active)
                    }
                    // Details
                    fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
                        visibility = View.VISIBLE
                    }

                    fragment.requireView().findViewById<TextView>(R.id.text_progress).apply {
                        visibility = View.VISIBLE
                    }

                    fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_details)
                        .apply {
                            visibility = View.VISIBLE
                        }

                    // Progress starts at 0 against the goal carried by the started state. For
                    // example, a goal of 10 shows 0 of 10.
                    fragment.setupProgressViews(0, it.goal
                    )

                    // setupQuestBoostViewVisibility(false) is called only when the boost observer
                    // reports an amount above 0. With an amount of 0 the boost views are left as
                    // they are.
                    if (fragment.questBoostObserver.amountObserver.amount > 0 )
                        fragment.setupQuestBoostViewVisibility(false)

                    fragment.refreshAllQuests()

                }

                is ProgressiveQuestViewModel.ChestPurchaseSuccessState -> {
                    // The activity's audio is paused before the treasure screen opens.
                    fragment.mainActivity.audioPlayer.pause()
                    // Show Result Fragment
                    val treasureFragment = TreasureFragment()
                    val args = Bundle()
                    // The rewards and chest type travel in a Bundle under "arg:treasureReward" and
                    // "arg:chestType". The treasure fragment must read the same keys.
                    args.putParcelableArrayList(
                        "arg:treasureReward", it.rewards
                    )
                    args.putInt(
                        "arg:chestType", it.chestType
                    )
                    treasureFragment.arguments = args
                    fragment.showFragment(treasureFragment, "treasure")

                    // The ready-to-complete flag is paired with the open-chests quest type
                    // constant and passed to the fragment's ready observer.
                    fragment.questReadyToCompleteObserver.update(Pair(it.isQuestReadyToComplete,FirebaseConstants.QUEST_TYPE_OPEN_CHESTS))
                }

                is ProgressiveQuestViewModel.QuestCompletedState -> {

                    // The base rewards come from the completed level and are null when the level
                    // is null. The multiplied values below then stay null as well.
                    var gold  = it.level?.g
                    var xp = it.level?.xp

                    // The three conditions are mutually exclusive, so at most one applies. Example
                    // with g = 100: VIP only gives 200, game master only 300, both 500.
                    if (fragment.mainActivity.vipStatus && !fragment.mainActivity.gameMasterStatus )
                    {
                        gold = it.level?.g?.times(2)
                        xp = it.level?.xp?.times(2)
                    }

                    if (!fragment.mainActivity.vipStatus && fragment.mainActivity.gameMasterStatus )
                    {
                        gold = it.level?.g?.times(3)
                        xp = it.level?.xp?.times(3)
                    }

                    if (fragment.mainActivity.vipStatus && fragment.mainActivity.gameMasterStatus )
                    {
                        gold = it.level?.g?.times(5)
                        xp = it.level?.xp?.times(5)
                    }

                    // This branch is taken only when the level is non-null and ch is above 0, so
                    // gold and xp are non-null here. They are shown through toString as plain
                    // numbers, without the gold and xp suffixes used in the two-item dialog of the
                    // else branch.
                    if (it.level != null && it.level.ch > 0) {
                        // Show Reward Completed Dialog
                        fragment.dialogHelper.showQuestcDialog(
                            fragment.context,
                            R.string.quest_completed,
                            String.format(
                                fragment.getString(R.string.received_items_text),
                                gold.toString()
                            ),
                            String.format(
                                fragment.getString(R.string.received_items_text),
                                xp.toString()
                            ),
                            String.format(
                                fragment.getString(R.string.received_items_text),
                                it.level.ch.toString()
                            ),
                            null,
                            false,
                            ChestRewardTaskChestDialogOpener(this)
                        )
                    } else {
                        // Show Reward Completed Dialog
                        fragment.dialogHelper.showQuestDialog(
                            fragment.context, R.string.quest_completed, String.format(
                                fragment.getString(R.string.received_two_items_text),
                                gold?.goldSuffix(), xp?.xpSuffix()
                            ),
                            null,
                            false,
                            GoldXpRewardTaskChestDialogOpener(this)
                        )
                    }

                    // The activity-level boost view is switched to its completed look: the label
                    // is set to "Quests", the completed icon is shown and the pulse is stopped.
                    // After that the quest-ready preference is set to false.
                    val button = fragment.mainActivity.findViewById<BoostView>(R.id.boost_quests)
                    button.text = "Quests"



                    // This looks the boost view up again through the activity instead of reusing
                    // button, but it reaches the same view id.
                    fragment.mainActivity.findViewById<BoostView>(R.id.boost_quests).findViewById<ImageView>(
                        R.id.image_boost).setImageDrawable(ContextCompat.getDrawable(
                        button.context,
                        R.drawable.quests_completed
                    ));

                    button.stopPulse()
                    fragment.sharedPreferences.setQuestReady(false)
                    // Play Sound
                    fragment.audioPlayer.playCompleteQuest()

                    // AbandonButton
                    fragment.requireView().findViewById<ScaleButton>(R.id.button_abandon).apply {
                        isEnabled = false
                    }

                    // The title for the start button comes from the view model's current quest
                    // here. The abandon and restart branches take it from the state instead.
                    val quest = fragment.viewModel.quest.d.n

                    fragment.setupStartButtonClick(quest,  it.questType)

                    // Details
                    fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<TextView>(R.id.text_progress).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_details)
                        .apply {
                            visibility = View.GONE
                        }

                    // Reward Details
                    it.newLevel?.let { level ->
                        var g = level.g.goldSuffix()
                        // When a next level exists, its rewards are shown on the screen using the
                        // same multiplier rules as the dialog. For example, g = 50 with both VIP
                        // and game master status shows 250, formatted through goldSuffix.
                        var xp = level.xp.xpSuffix()

                        if (fragment.mainActivity.vipStatus && !fragment.mainActivity.gameMasterStatus )
                        {
                            g = level.g.times(2).goldSuffix()
                            xp = level.xp.times(2).xpSuffix()
                        }

                        if (!fragment.mainActivity.vipStatus && fragment.mainActivity.gameMasterStatus )
                        {
                            g = level.g.times(3).goldSuffix()
                            xp = level.xp.times(3).xpSuffix()
                        }
                        if (fragment.mainActivity.vipStatus && fragment.mainActivity.gameMasterStatus )
                        {
                            g = level.g.times(5).goldSuffix()
                            xp = level.xp.times(5).xpSuffix()
                        }

                        // These text views show the next level's rewards, while the dialog above
                        // shows the rewards of the completed level.
                        fragment.requireView().findViewById<TextView>(R.id.text_reward_gold)
                            .text = g

                        fragment.requireView().findViewById<TextView>(R.id.text_reward_experience)
                            .text = xp

                        // Image
                        fragment.requireView().findViewById<ImageView>(R.id.state_image_view)
                            .apply {
                                visibility = View.GONE
                            }

                        // Quest Boost
                        fragment.requireView().findViewById<ImageView>(R.id.image_quest_boost)
                            .apply {
                                visibility = View.GONE
                            }

                        fragment.requireView().findViewById<TextView>(R.id.text_quest_boost)
                            .apply {
                                visibility = View.GONE
                            }

                        fragment.refreshAllQuests()
                    } ?: run {
                        fragment.requireView().findViewById<ScaleButton>(R.id.button_abandon)
                            .apply {
                                isEnabled = false
                            }

                        fragment.requireView().findViewById<ImageView>(R.id.state_image_view)
                            .apply {
                                load(R.drawable.icon_completed)
                            }

                        fragment.requireView().findViewById<ScaleButton>(R.id.button_start).apply {
                            setText(R.string.reset)
                            // The reset listener is given this observer, so its click handling can
                            // reach the fragment through it.
                            onClick(ResetQuestClickListener(this, this@ViewModelStateObserver))
                        }
                    }
                }

                is ProgressiveQuestViewModel.QuestAbandonedState -> {
                    // Show Quest Abandoned Dialog
                    fragment.dialogHelper.showInfoDialog(
                        fragment.context, R.string.abandon_quest,
                        R.string.quest_abandoned_successfully
                    )
                    // Update Buttons
                    fragment.setupStartButtonClick(
                        it.questTitle,
                        it.questType
                    )
                    fragment.audioPlayer.playAbandonQuest()

                    // After an abandon, both the progress views and the quest boost views are
                    // hidden.
                    fragment.requireView().findViewById<ScaleButton>(R.id.button_abandon).apply {
                        isEnabled = false
                    }

                    fragment.requireView().findViewById<ImageView>(R.id.state_image_view).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<TextView>(R.id.text_progress).apply {
                        visibility = View.GONE
                    }

                    // Quest Boost
                    fragment.requireView().findViewById<ImageView>(R.id.image_quest_boost)
                        .apply {
                            visibility = View.GONE
                        }

                    fragment.requireView().findViewById<TextView>(R.id.text_quest_boost)
                        .apply {
                            visibility = View.GONE
                        }

                    fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_details)
                        .apply {
                            visibility = View.GONE
                        }

                    // The quest list is refreshed only after all views are hidden, so the list
                    // reflects the abandoned quest.
                    fragment.refreshAllQuests()

                }

                is ProgressiveQuestViewModel.QuestRestartedState -> {
                    // This mirrors the abandon branch, except that it plays no sound, leaves the
                    // quest boost views untouched and closes the screen at the end.
                    fragment.dialogHelper.showInfoDialog(
                        fragment.context, R.string.reset_quest_success,
                        R.string.reset_quest_success_desc
                    )
                    // Update Buttons
                    fragment.setupStartButtonClick(
                        it.questTitle,
                        it.questType
                    )

                    fragment.requireView().findViewById<ScaleButton>(R.id.button_abandon).apply {
                        isEnabled = false
                    }

                    fragment.requireView().findViewById<ImageView>(R.id.state_image_view).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<TextView>(R.id.text_progress).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_details)
                        .apply {
                            visibility = View.GONE
                        }

                    fragment.refreshAllQuests()

                    // fragmentManager is nullable, for example once the fragment is detached. In
                    // that case nothing is popped and the screen stays open.
                    fragment.fragmentManager?.popBackStack()
                }

                is ProgressiveQuestViewModel.QuestBoostActivatedState -> {
                    // After the boost sound plays, the boost image and text are hidden so the
                    // boost cannot be offered again on this screen.
                    fragment.audioPlayer.playQuestBoost()

                    fragment.requireView().findViewById<ImageView>(R.id.image_quest_boost).apply {
                        visibility = View.GONE
                    }

                    fragment.requireView().findViewById<TextView>(R.id.text_quest_boost).apply {
                        visibility = View.GONE
                    }

                    fragment.refreshAllQuests()

                    // Update Start Button
                    if (fragment.progressiveQuestProgressObserver.progress ==  fragment.viewModel.goal ) {
                        // The start button becomes a complete button, and abandon is disabled,
                        // only when progress equals the goal exactly. For example, 10 of 10 does
                        // this, while 9 of 10 leaves both buttons as they were.
                        fragment.requireView().findViewById<ScaleButton>(R.id.button_start).apply {
                            isEnabled = true
                            text = fragment.getString(R.string.complete_quest)
                            onClick(
                                CompleteQuestClickListener(
                                    this@ViewModelStateObserver
                                )
                            )
                        }

                        fragment.requireView().findViewById<ScaleButton>(R.id.button_abandon)
                            .apply {
                                isEnabled = false
                            }
                    }
                }

                is ProgressiveQuestViewModel.QuestBoostAlreadyUsedState -> {
                    // Only a dialog is shown here. No buttons or views change.
                    fragment.dialogHelper.showInfoDialog(
                        fragment.context,
                        R.string.error,
                        R.string.quest_boost_already_used
                    )
                }

                is ProgressiveQuestViewModel.QuestEndedState -> {
                    // The safe call covers findViewById returning null. requireView itself still
                    // throws if the fragment has no view.
                    fragment.requireView().findViewById<ScaleButton>(R.id.button_start)?.apply {
                        isEnabled = false
                        setText(R.string.completed)
                    }

                    fragment.dialogHelper.showInfoDialog(
                        fragment.context,
                        R.string.reward_ended,
                        R.string.quest_already_completed_desc
                    )
                }

                is ProgressiveQuestViewModel.NotEnoughJaldazoState -> {
                    // Unlike the ended and claimed branches, the start button is re-enabled with
                    // the start label. The dialog reuses the reward-ended title.
                    fragment.requireView().findViewById<ScaleButton>(R.id.button_start)?.apply {
                        isEnabled = true
                        setText(R.string.start_quest)
                    }

                    fragment.dialogHelper.showInfoDialog(
                        fragment.context,
                        R.string.reward_ended,
                        R.string.quest_not_enough_phm
                    )
                }

                is ProgressiveQuestViewModel.RewardAlreadyClaimedState -> {
                    // This handles the start button the same way as the ended branch but uses a
                    // different dialog title.
                    fragment.requireView().findViewById<ScaleButton>(R.id.button_start)?.apply {
                        isEnabled = false
                        setText(R.string.completed)
                    }

                    fragment.dialogHelper.showInfoDialog(
                        fragment.context, R.string.quest_already_completed,
                        R.string.quest_already_completed_desc
                    )
                }

                is ErrorState -> {
                    // Both toasts may appear: one for the error's localized message, then one for
                    // messageResId. When both are null, no message is shown, and only the loading
                    // view has been hidden.
                    it.error?.localizedMessage?.let { msg -> fragment.showToast(msg) }
                    it.messageResId?.let { resId -> fragment.showToast(fragment.getString(resId)) }
                }
            }
        }
    }
}

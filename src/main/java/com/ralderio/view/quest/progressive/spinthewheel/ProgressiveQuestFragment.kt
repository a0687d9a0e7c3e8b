/*
 * Shows one progressive quest from the Quest and optional PlayerQuest in the fragment arguments,
 * and lets the player start, complete, abandon, reset or boost it. onViewCreated stores the quest
 * in ProgressiveQuestViewModel, subscribes to view model states, boost amount and quest progress,
 * then fills the layout. It chooses which buttons are enabled from the player quest's s value and
 * from whether its p equals its g. Clicks go to separate action objects that receive this
 * fragment, which is why many members are internal. View model results return through
 * ViewModelStateObserver, and refreshAllQuests reports back to the target fragment through
 * onActivityResult.
 */
package com.ralderio.view.quest.progressive.spinthewheel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.ralderio.R
import com.ralderio.core.audio.QuestAudioPlayer
import com.ralderio.core.helper.ads.AdsHelper
import com.ralderio.core.helper.ads.InterstitialAdListener
import com.ralderio.core.helper.ads.RewardedVideoAdListener
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.Constants
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.ralderio.data.model.QuestDetails
import com.ralderio.data.model.QuestObjectives
import com.ralderio.observer.player.items.ItemsObserverHolder
import com.ralderio.observer.player.quests.ProgressiveQuestProgressObserver
import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.google.firebase.auth.FirebaseAuth

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.findTextView
import io.jaldazo.kit.extension.goldSuffix
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import io.jaldazo.kit.extension.xpSuffix

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProgressiveQuestFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_progressive_quest
    
    /**
     * Scope looked up by id from Koin. audioPlayer, itemsObserverHolder and
     * questReadyToCompleteObserver are taken from it while the fragment is constructed, so the
     * scope has to exist by then. The inject-based fields are resolved only on first access.
     */
    private val mainScope = getKoin().getScope("mainScope")
    
    internal val viewModel by viewModel<ProgressiveQuestViewModel>()
    internal val audioPlayer = mainScope.get<QuestAudioPlayer>()
    internal val dialogHelper by inject<DialogHelper>()
    private val itemsObserverHolder = mainScope.get<ItemsObserverHolder>()
    internal val progressiveQuestProgressObserver by inject<ProgressiveQuestProgressObserver>()
    /**
     * Resolved on first use, and it assumes the hosting activity is a MainActivity; the ad
     * callbacks and the reward multipliers below all read from it.
     */
    internal val mainActivity by lazy { activity as MainActivity }
    internal val questBoostObserver by lazy {
        itemsObserverHolder.questBoostObserver
    }
    internal val adsHelper by inject<AdsHelper>()
    internal val sharedPreferences by inject<SecurePreferences>()
    internal val questReadyToCompleteObserver = mainScope.get<QuestReadyToCompleteObserver>()
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a Quest argument the method returns before any setup, so no observers are
        // attached and the layout stays unfilled. viewModel.quest must be set before the observe
        // calls, because observeQuestProgress and setupProgressViews read it.
        val quest = arguments?.getParcelable<Quest>("arg:quest") ?: return
        viewModel.quest = quest
        observeViewModelStates()
        observeQuestBoostAmount()
        observeQuestProgress()
        loadImages()
        setupBackButton()
        setupQuestBoostView()
        
        // Every outcome of the interstitial (loaded, finished or error) only hides the loading
        // overlay; no reward is tied to it.
        adsHelper.setupInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", object : InterstitialAdListener {
            override fun onLoaded() {
                mainActivity.hideLoadingView()
            }
            
            override fun onFinished() {
                mainActivity.hideLoadingView()
            }
            
            override fun onError(str: String) {
                mainActivity.hideLoadingView()
            }
        })
        
        // Completing the rewarded video is the only ad outcome here that grants something: it
        // shows the loading overlay and asks the view model to purchase a chest of type
        // CHEST_TYPE_TASK_TREASURE.
        adsHelper.setupRewardedVideo(activity, object : RewardedVideoAdListener {
            override fun onLoaded() {
                mainActivity.hideLoadingView()
            }
            
            override fun onCompleted() {
                mainActivity.showLoadingView()
                viewModel.purchaseTreasureChest(FirebaseConstants.CHEST_TYPE_TASK_TREASURE)
            }
            
            // A failed rewarded ad clears the overlay and tells the player with an info dialog.
            override fun onError(error: String) {
                mainActivity.hideLoadingView()
                dialogHelper.showInfoDialog(context, R.string.error, R.string.ad_load_error)
            }
        })
        
        val details = quest.d
        
        setupInfoLayout(details, quest.o)
        
        val questDetailsTextView = requireView().findViewById<TextView>(R.id.text_details)
        questDetailsTextView.text = details.de
        
        // The same argument bundle is read again. A missing PlayerQuest is allowed and takes the
        // startable branch below.
        val playerQuest = arguments?.getParcelable<PlayerQuest>("arg:playerQuest")
        
        // Defaults to 0, so a missing player quest counts as level zero in the start-or-reset
        // check below.
        val playerQuestLevel: Int = playerQuest?.c ?: 0
        viewModel.goal = playerQuest?.g
        
        // Picks the entry of o.l whose c equals the player quest's c, and falls back to the first
        // entry when none matches or playerQuest is null. Because l[0] is the fallback, o.l needs
        // at least one entry. Example: with entries c = 0, 1, 2 and playerQuest.c = 1, the second
        // entry supplies the reward.
        val nextLevel = quest.o.l.find { it.c == playerQuest?.c } ?: quest.o.l[0]
        
        // Base values are written first. The three blocks below overwrite them only when VIP or
        // game master status applies, so with neither status these stay on screen.
        val rewardGold = nextLevel.g
        requireView().findViewById<TextView>(R.id.text_reward_gold).text = rewardGold.goldSuffix
        val rewardXP = nextLevel.xp
        requireView().findViewById<TextView>(R.id.text_reward_experience).text = rewardXP.xpSuffix
        
        // Multipliers do not stack: VIP alone doubles, game master alone triples and both give
        // five times. For g = 50 that shows 100, 150 and 250.
        if (mainActivity.vipStatus && !mainActivity.gameMasterStatus) {
            val rewardGold = nextLevel.g * 2
            requireView().findViewById<TextView>(R.id.text_reward_gold).text = rewardGold.goldSuffix
            
            val rewardXP = nextLevel.xp * 2
            requireView().findViewById<TextView>(R.id.text_reward_experience).text = rewardXP.xpSuffix
        }
        
        if (!mainActivity.vipStatus && mainActivity.gameMasterStatus) {
            val rewardGold = nextLevel.g * 3
            requireView().findViewById<TextView>(R.id.text_reward_gold).text = rewardGold.goldSuffix
            
            val rewardXP = nextLevel.xp * 3
            requireView().findViewById<TextView>(R.id.text_reward_experience).text = rewardXP.xpSuffix
        }
        
        if (mainActivity.vipStatus && mainActivity.gameMasterStatus) {
            val rewardGold = nextLevel.g * 5
            requireView().findViewById<TextView>(R.id.text_reward_gold).text = rewardGold.goldSuffix
            
            val rewardXP = nextLevel.xp * 5
            requireView().findViewById<TextView>(R.id.text_reward_experience).text = rewardXP.xpSuffix
        }
        
        val rewardChest = nextLevel.ch
        // Only a positive ch loads and reveals the chest image; otherwise it keeps the visibility
        // given by the layout.
        if (rewardChest > 0) {
            val chestImageView = requireView().findViewById<ImageView>(R.id.image_chest_reward)
            chestImageView.load(R.drawable.ic_wooden_chest_home)
            chestImageView.visibility = View.VISIBLE
        }
        
        // Startable case: there is no player quest, or its s is not-activated or completed.
        // Abandon is disabled in all three cases.
        if (playerQuest == null || playerQuest.s == FirebaseConstants.NOT_ACTIVATED_PLAYER_QUEST_TYPE || playerQuest.s == FirebaseConstants.COMPLETED_PLAYER_QUEST_TYPE) {
            val abandonButton = requireView().findViewById<ScaleButton>(R.id.button_abandon)
            abandonButton.isEnabled = false
            // If o.l has more entries than the player's c, a level is left to start. Otherwise the
            // quest is reset through the view model while the loading overlay shows. Example: with
            // three levels and c = 3, 3 > 3 is false, so reset runs.
            if (quest.o.l.size > playerQuestLevel) {
                setupStartButtonClick(details.n, quest.t)
            } else {
                mainActivity.showLoadingView()
                viewModel.reset(viewModel.quest.id.toString(), viewModel.quest.d.n, viewModel.quest.t)
            }
            // Progress widgets are hidden here; in the other branch setupProgressViews makes
            // layout_details visible again.
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_progress).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layout_details).visibility = View.GONE
        } else {
            
            // p equal to g means the goal is reached. The start button becomes a complete button
            // and abandoning is blocked.
            if (playerQuest.p == playerQuest.g) {
                val startButton = requireView().findViewById<ScaleButton>(R.id.button_start)
                startButton.isEnabled = true
                startButton.text = getString(R.string.complete_quest)
                startButton.onClick {
                    mainActivity.showLoadingView()
                    viewModel.complete(quest.t)
                }
                
                val abandonButton = requireView().findViewById<ScaleButton>(R.id.button_abandon)
                abandonButton.isEnabled = false
                
                setupProgressViews(playerQuest.p, playerQuest.g)
            } else {
                // Still in progress: start stays disabled, abandon is enabled, and the boost icon
                // shows only while q is false.
                val startButton = requireView().findViewById<ScaleButton>(R.id.button_start)
                startButton.isEnabled = false
                
                setupProgressViews(playerQuest.p, playerQuest.g)
                setupQuestBoostViewVisibility(playerQuest.q)
                
                val abandonButton = requireView().findViewById<ScaleButton>(R.id.button_abandon)
                abandonButton.isEnabled = true
                abandonButton.onClick(QuestAbandonClickListener(abandonButton, this, quest, details.n))
            }
        }
    }
    
    /**
     * Receives q from the player quest; true hides both the compass image and its count, false
     * shows both.
     */
    internal fun setupQuestBoostViewVisibility(questBoostUsed: Boolean) {
        if (questBoostUsed) {
            requireView().findViewById<ImageView>(R.id.image_quest_boost).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_quest_boost).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.image_quest_boost).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_quest_boost).visibility = View.VISIBLE
        }
    }
    
    private fun observeQuestProgress() {
        // Without an id no progress subscription is made, and the bar keeps only the values set by
        // setupProgressViews.
        val questId = viewModel.quest.id ?: return
        
        // Subscribes under key "p" for this quest id with viewLifecycleOwner. Each value sets the
        // bar position and the text. The text's goal comes from viewModel.goal, while the bar's
        // max is set only in setupProgressViews.
        progressiveQuestProgressObserver.observe("p", questId, viewLifecycleOwner, Observer<Int> { progress ->
            progress ?: return@Observer
            
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.progress = progress
            
            val progressText = String.format(
                getString(R.string.progress_text),
                progress,
                viewModel.goal
            )
            requireView().findViewById<TextView>(R.id.text_progress).text = progressText
        })
    }
    
    private fun observeQuestBoostAmount() {
        // A count of zero or less turns the text red and hides the boost image and count. A
        // positive count only turns the text white and does not show views that were hidden
        // earlier; only setupQuestBoostViewVisibility shows them again.
        questBoostObserver.amountObserver.observe(viewLifecycleOwner, Observer { amount ->
            amount ?: return@Observer
            
            val boostView = requireView().findViewById<TextView>(R.id.text_quest_boost)
            boostView.text = amount.toString()
            
            if (amount > 0) {
                boostView.setTextColor(boostView.context.color(R.color.white))
            } else {
                boostView.setTextColor(boostView.context.color(R.color.md_red_500))
                requireView().findViewById<ImageView>(R.id.image_quest_boost).visibility = View.GONE
                boostView.visibility = View.GONE
            }
        })
    }
    
    /**
     * Null progress or goal become 0 for the bar, so a missing goal gives a max of 0. Example:
     * progress 3 and goal 10 fill the bar to 3 of 10 and make layout_details visible.
     */
    internal fun setupProgressViews(progress: Int?, goal: Int?) {
        val finalProgress: Int = progress ?: 0
        val finalGoal: Int = goal ?: 0
        
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.max = finalGoal
        progressBar.progress = finalProgress
        
        requireView().findViewById<ConstraintLayout>(R.id.layout_details).visibility = View.VISIBLE
        
        // Description text depends on the quest type
        when (viewModel.quest.t) {
            // Only the five listed types set a title; any other t leaves text_details_title as it
            // was.
            FirebaseConstants.QUEST_TYPE_SPIN_THE_WHEEL -> {
                requireView().findViewById<TextView>(R.id.text_details_title).text = String.format(
                    getString(R.string.quest_wheel_desc),
                    finalGoal
                )
            }
            
            FirebaseConstants.QUEST_TYPE_OPEN_CHESTS -> {
                requireView().findViewById<TextView>(R.id.text_details_title).text = String.format(
                    getString(R.string.quest_chests_desc),
                    finalGoal
                )
            }
            
            FirebaseConstants.QUEST_TYPE_BURY_GOLD -> {
                requireView().findViewById<TextView>(R.id.text_details_title).text = String.format(
                    getString(R.string.quest_dig_desc),
                    finalGoal
                )
            }
            
            FirebaseConstants.QUEST_TYPE_WATCH_VIDEOS -> {
                requireView().findViewById<TextView>(R.id.text_details_title).text = String.format(
                    getString(R.string.quest_ads_desc),
                    finalGoal
                )
            }
            
            FirebaseConstants.QUEST_TYPE_ROCK -> {
                requireView().findViewById<TextView>(R.id.text_details_title).text = String.format(
                    getString(R.string.quest_rock_desc),
                    finalGoal
                )
            }
        }
        
        // progress_text receives the progress first and the goal second, the same order used in
        // observeQuestProgress.
        requireView().findViewById<TextView>(R.id.text_progress).text = String.format(
            getString(R.string.progress_text),
            progress,
            goal
        )
    }
    
    private fun setupQuestBoostView() {
        val questBoostImage = requireView().findViewById<ImageView>(R.id.image_quest_boost)
        questBoostImage.load(R.drawable.ic_compass)
        
        questBoostImage.shrinkOnTouch()
        // Taps on the compass go to QuestBoostClickAction, which receives both the image and this
        // fragment.
        questBoostImage.onClick(QuestBoostClickAction(questBoostImage, this))
    }
    
    private fun observeViewModelStates() {
        // Every view model state is sent to ViewModelStateObserver, which gets this fragment so it
        // can call the internal setup methods.
        viewModel.states.observe(viewLifecycleOwner, ViewModelStateObserver(this))
    }
    
    internal fun refreshAllQuests() {
        // Reports to the fragment set as target, if there is one, with RESULT_OK and the refresh
        // extra. Nothing happens when no target is set.
        targetFragment?.onActivityResult(targetRequestCode,
            Activity.RESULT_OK,
            Intent().putExtra(Constants.REFRESH_QUESTS_REQUEST_CODE_NAME, Constants.REFRESH_QUESTS_REQUEST_CODE)
        )
    }
    
    private fun setupInfoLayout(details: QuestDetails, objectives: QuestObjectives) {
        requireView().findViewById<View>(R.id.layout_info).apply {
            
            findImageView(R.id.image_quest_category).loadFirebaseStorage(details.p)
            
            // Values 0 to 4 map to fixed labels, and any other c falls back to "Minigame".
            findTextView(R.id.text_quest_category).text = when (details.c) {
                0 -> "Daily Quests"
                1 -> "Weekly Quest"
                2 -> "Video Quest"
                3 -> "Progressive Quest"
                4 -> "Premium Hunt"
                else -> "Minigame"
            }
            
            findTextView(R.id.text_quest_name).text = details.n
            findTextView(R.id.text_quest_weight).apply {
                val questWeight = objectives.f
                // A positive f is shown as its toInt value, for example 5 shows "5"; zero or a
                // negative value shows "Free".
                text = if (questWeight > 0) {
                    questWeight.toInt().toString()
                } else {
                    "Free"
                }
            }
            
            // Completion is tracked per user: r is checked for an entry keyed by the signed-in
            // uid, and any non-null value counts. With no signed-in user or no r map, neither the
            // completed icon nor the active icon is shown.
            val userUid = FirebaseAuth.getInstance().uid
            val questAttributes = objectives.r
            
            if (userUid != null && questAttributes != null) {
                val isCompleted = questAttributes[userUid] != null
                
                if (isCompleted) {
                    with(requireView().findViewById<ImageView>(R.id.state_image_view)) {
                        visibility = View.VISIBLE
                        load(R.drawable.icon_completed)
                    }
                    // Completed quests get a reset button handled by ResetQuestClickAction.
                    // setupInfoLayout runs before the start-or-complete branch in onViewCreated,
                    // so that branch can later replace this label and click handler.
                    with(requireView().findViewById<ScaleButton>(R.id.button_start)) {
                        text = getString(R.string.reset)
                        onClick(
                            ResetQuestClickAction(this, this@ProgressiveQuestFragment, details, objectives)
                        )
                    }
                }
                val playerQuest = arguments?.getParcelable<PlayerQuest>("arg:playerQuest")
                if (playerQuest != null) {
                    // The active icon is shown only for an activated player quest that is not
                    // already completed, so the two state icons never show together.
                    if (playerQuest.s == FirebaseConstants.ACTIVATED_PLAYER_QUEST_TYPE && !isCompleted) {
                        with(requireView().findViewById<ImageView>(R.id.state_image_view)) {
                            visibility = View.VISIBLE
                            load(R.drawable.icon_active)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Used in the startable case; StartQuestClickAction receives the button, this fragment, the
     * title and the quest type.
     */
    internal fun setupStartButtonClick(questTitle: String, questType: Int) {
        val startButton = requireView().findViewById<ScaleButton>(R.id.button_start)
        startButton.isEnabled = true
        startButton.text = getString(R.string.start_quest)
        startButton.onClick(StartQuestClickAction(startButton, this, questTitle, questType))
    }
    
    private fun setupBackButton() {
        val backButtonView = requireView().findViewById<ImageView>(R.id.button_close)
        backButtonView.shrinkOnTouch()
        // Pops this fragment off the back stack, then plays the tap sound.
        backButtonView.onClick {
            fragmentManager?.popBackStack()
            audioPlayer.playTap()
        }
    }
    
    /**
     * Only fixed drawables are applied here; the quest's own category image is loaded in
     * setupInfoLayout.
     */
    private fun loadImages() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_main).loadBackground(R.drawable.background_quest_profile)
        requireView().findViewById<View>(R.id.layout_info).loadBackground(R.drawable.background_brown)
        requireView().findViewById<ConstraintLayout>(R.id.layout_stats).loadBackground(R.drawable.background_brown)
        requireView().findViewById<ImageView>(R.id.image_times_completed).load(R.drawable.gold_coin)
        requireView().findViewById<ImageView>(R.id.image_experience).load(R.drawable.button_xp)
        requireView().findViewById<ConstraintLayout>(R.id.layout_difficulty).loadBackground(R.drawable.background_brown)
        requireView().findViewById<ConstraintLayout>(R.id.layout_details).loadBackground(R.drawable.background_brown)
        requireView().findViewById<ScaleButton>(R.id.button_start).loadBackground(R.drawable.button_background)
        requireView().findViewById<ScaleButton>(R.id.button_abandon).loadBackground(R.drawable.button_background)
        requireView().findViewById<ImageView>(R.id.button_close).load(R.drawable.button_close)
    }
}

/*
 * Drives one coin-flip quest screen: it picks the player's current level, shows its scaled gold
 * and XP reward, and lets the player tap a coin until a click goal is reached. onViewCreated reads
 * the quest and player arguments, fills the reward and level views, wires the coin, and then shows
 * either the start controls or the active-quest controls depending on the player's status. Taps
 * and button presses go to CoinFlipQuestViewModel, whose states come back through
 * observeViewStates and reshape the screen. A weekly flip date plus a plays counter in
 * SecurePreferences decide whether starting is allowed, and completion rewards are followed by an
 * interstitial ad.
 */
package com.ralderio.view.quest.progressive.coinflip

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.audio.QuestAudioPlayer
import com.ralderio.core.helper.ads.AdsHelper
import com.ralderio.core.helper.ads.InterstitialAdListener
import com.ralderio.core.platform.customview.FlipCoinView
import com.ralderio.core.platform.customview.VibrationToggleButton
import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.getPlaysCounter
import com.ralderio.data.model.Level
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.ralderio.data.setPlaysCounter
import com.ralderio.observer.player.quests.FlipCoinObserver
import com.ralderio.view.ErrorState
import com.ralderio.view.main.MainActivity
import com.ralderio.view.quest.QuestFragment
import com.ralderio.view.quests.QuestsViewModel
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.goldSuffix
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.xpSuffix
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Fragment-level fields such as currentDate, flipDate and the reward values are shared between
 * onViewCreated, the start-button handler and the state observer, so their values depend on which
 * of those ran last.
 */
class CoinFlipQuestFragment : QuestFragment() {

    override val layoutId = R.layout.fragment_quest_details

    private val mainScope = getKoin().getScope("mainScope")

    private val viewModel by lazy { getViewModel<CoinFlipQuestViewModel>() }

    private val adsHelper by lazy { getKoin().rootScope.get<AdsHelper>() }

    private val flipCoinObserver by lazy { getKoin().rootScope.get<FlipCoinObserver>() }

    private val sharedPreferences by lazy { getKoin().rootScope.get<SecurePreferences>() }

    /**
     * Server time from viewModel.getServerTime; it stays 0 until that callback fires, and the
     * start gate treats 0 as unknown.
     */
    private var currentDate: Long = 0L

    /**
     * Next allowed flip time, pushed in by flipCoinObserver; compared against currentDate when
     * Start is pressed.
     */
    private var flipDate: Long = 0L

    /**
     * Reward values after the status multiplier. They are shown on screen and reused as-is in the
     * completion dialog text.
     */
    private var rewardGold = 0
    private var rewardExp = 0

    /**
     * Cast on first use, so hosting this fragment in any other activity throws ClassCastException
     * the first time it is touched.
     */
    private val mainActivity by lazy { activity as MainActivity }

    /**
     * Observers are attached first, so state emissions caused by the calls below, such as reset on
     * a finished quest, are already handled.
     */
    override fun onViewCreated() {

        observeViewStates()

        // Every listener callback hides the loading view that the completion dialog shows before
        // calling showInterstitialAd, so the spinner clears whether the ad loads, finishes or
        // fails.
        adsHelper.setupInterstitial(activity, "ca-app-pub-0000000000000000/0000000000", object : InterstitialAdListener {
            override fun onLoaded() {
                mainActivity.hideLoadingView()
            }

            override fun onFinished() {
                mainActivity.hideLoadingView()
            }

            override fun onError(message: String) {
                mainActivity.hideLoadingView()
            }
        })

        // The result arrives through a callback and may come after the user can already press
        // Start; until then currentDate is 0.
        viewModel.getServerTime {
            currentDate = it
        }

        // A quest argument replaces the view model's quest; without one, viewModel.quest keeps
        // whatever value it already had.
        arguments?.getParcelable<Quest>("arg:quest")?.run {
            viewModel.quest = this
        }

        val quest = viewModel.quest
        val questName = quest.d.n
        val player = arguments?.getParcelable<PlayerQuest>("arg:playerQuest")
        // Chooses the entry of quest.o.l whose c equals the player's c, or the first entry when
        // there is no player or no match. quest.o.l must be non-empty, since both fallbacks index
        // [0].
        val level = quest.o.l.let {
            var targetLevel: Level? = null
            if (player == null) {
                targetLevel = it[0]
            } else {
                for (levelIter in it) {
                    if (player.c == levelIter.c) {
                        targetLevel = levelIter
                        break
                    }
                }
            }
            // if targetLevel not found set first
            if (targetLevel == null) {
                targetLevel = quest.o.l[0]
            }
            targetLevel!!
        }

        rewardGold = level.g
        rewardExp = level.xp

        // The three conditions are mutually exclusive, so at most one multiplier applies: x2, x3
        // or x5. Example: level.g 100 with both flags set gives 500; with neither flag it stays
        // 100. Values start fresh from the level each time, so the multipliers never stack.
        if (mainActivity.vipStatus && !mainActivity.gameMasterStatus) {
            rewardGold *= 2
            rewardExp *= 2
        }
        if (!mainActivity.vipStatus && mainActivity.gameMasterStatus) {
            rewardGold *= 3
            rewardExp *= 3
        }
        if (mainActivity.vipStatus && mainActivity.gameMasterStatus) {
            rewardGold *= 5
            rewardExp *= 5
        }
        requireView().findViewById<TextView>(R.id.times_completed_text_view).text = rewardGold.goldSuffix()
        requireView().findViewById<TextView>(R.id.success_text_view).text = rewardExp.xpSuffix()

        // With no player record the level label reads 0, which also makes the size check below
        // pass for any non-empty level list.
        val currentLevelNumber = player?.c ?: 0
        requireView().findViewById<TextView>(R.id.quest_level_text_view).text = currentLevelNumber.toString()

        // The goal is saved in the view model and also passed straight into setupCoinFlipView,
        // which wires the coin even if the branch below then hides it.
        val goal = level.gl
        viewModel.saveCoinFlipGoal(goal)
        setupCoinFlipView(goal)

        // Tied to this fragment's lifecycle. A non-null value updates flipDate; a null value
        // writes a flip date of 0 through the view model instead of touching flipDate.
        flipCoinObserver.observe(this, Observer {
            if (it != null) {
                flipDate = it
            } else {
                viewModel.setFlipDate(0L)
            }
        })

        // Not started, not activated or already completed all use the start layout, which hides
        // the coin, counter, vibration toggle and progress views shown by setupCoinFlipView. Any
        // other status is treated as an active quest.
        if (player == null || player.s == FirebaseConstants.NOT_ACTIVATED_PLAYER_QUEST_TYPE || player.s == FirebaseConstants.COMPLETED_PLAYER_QUEST_TYPE) {

            requireView().findViewById<ImageView>(R.id.quest_level_image).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.quest_level_text_view).visibility = View.VISIBLE
            val abandonButton = requireView().findViewById<ScaleButton>(R.id.abandon_button)
            abandonButton.isEnabled = false
            requireView().findViewById<FlipCoinView>(R.id.flip_coin_view).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.clicks_counter).visibility = View.GONE
            requireView().findViewById<VibrationToggleButton>(R.id.button_vibrate).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.details_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.image_gallery_text_view).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.image_quest).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.progress_bar2).visibility = View.GONE

            // Starting is offered only while a level exists at index currentLevelNumber. Example:
            // with 3 levels, c = 2 offers Start, while c = 3 calls reset instead.
            if (quest.o.l.size > currentLevelNumber) {
                setupStartButtonClick(questName)
            } else {
                viewModel.reset(viewModel.quest.id, viewModel.quest.d.n)
            }

        } else {

            // Active quest: Start is disabled and the details panel stays visible, so the coin and
            // progress views set up above remain in use.
            requireView().findViewById<ScaleButton>(R.id.start_button).isEnabled = false
            requireView().findViewById<TextView>(R.id.image_gallery_text_view).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.image_quest).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.details_layout).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.quest_level_image).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.quest_level_text_view).visibility = View.VISIBLE

            // This handler uses the quest and name read in onViewCreated. A later
            // CoinFlipQuestStartedState replaces it with one that uses the state's id and title.
            requireView().findViewById<ScaleButton>(R.id.abandon_button).also {

                it.isEnabled = true

                it.onClick {
                    dialogHelper.showConfirmationDialog(it.context, R.string.abandon_quest, R.string.abandon_quest_desc, onPositive = {
                        mainActivity.showLoadingView()
                        viewModel.abandonCoinFlipQuest(quest.id, questName)
                    })
                }
            }
        }
    }

    /**
     * Called again after completion, abandon and restart to restore the Start behaviour. Each call
     * replaces the previous click handler.
     */
    private fun setupStartButtonClick(questTitle: String) {
        requireView().findViewById<ScaleButton>(R.id.start_button).also {

            it.isEnabled = true
            it.text = getString(R.string.start_quest)

            it.onClick {
                // currentDate is 0 until the server-time callback returns; until then, or if
                // flipDate is later than currentDate, the check falls through to the plays
                // counter. Example: currentDate 1_000 stores a flip date of 604_801_000.
                if (currentDate > 0 && flipDate <= currentDate) {
                    // Passing the weekly gate clears the plays counter and sets the flip date
                    // before the confirmation dialog is shown, so both writes happen even if the
                    // dialog is dismissed.
                    sharedPreferences.setPlaysCounter(0)
                    // next flip allowed one week later
                    viewModel.setFlipDate(currentDate + 604_800_000L)
                    dialogHelper.showConfirmationDialog(it.context, getString(R.string.start_quest), String.format(getString(R.string.start_quest_desc), questTitle), onPositive = {
                        mainActivity.showLoadingView()
                        viewModel.startCoinFlipQuest()
                    })
                    return@onClick
                }

                // Outside the weekly gate, Start is allowed only while the stored plays counter is
                // below 1, meaning zero plays so far in the current window.
                if (sharedPreferences.getPlaysCounter() < 1) {
                    dialogHelper.showConfirmationDialog(it.context, getString(R.string.start_quest), String.format(getString(R.string.start_quest_desc), questTitle), onPositive = {
                        mainActivity.showLoadingView()
                        viewModel.startCoinFlipQuest()
                    })
                } else {
                    // The counter is not changed here; only a later weekly pass or
                    // QuestRestartedState changes it.
                    dialogHelper.showInfoDialog(it.context, R.string.out_of_plays, R.string.out_of_plays_desc)
                }
            }
        }
    }

    /**
     * The goal sets the progress bar's maximum and is formatted into the details title. Clicks are
     * read from viewModel.coinFlipClicks, so a count held in the view model reappears when this
     * runs again.
     */
    private fun setupCoinFlipView(goal: Int) {
        var clicksCounter: TextView? = null

        // clicksCounter only holds the found view inside this block; the click listener below
        // refreshes the text through addClicks instead.
        requireView().findViewById<TextView>(R.id.clicks_counter)?.also {

            clicksCounter = it
            clicksCounter?.visibility = View.VISIBLE
            clicksCounter?.text = viewModel.coinFlipClicks.toString()

            val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar2)
            progressBar.max = goal
            progressBar.progress = viewModel.coinFlipClicks
            requireView().findViewById<ConstraintLayout>(R.id.details_layout).visibility = View.VISIBLE

            progressBar.visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.details_title_text_view).text = String.format(getString(R.string.quest_flip_desc), goal)
        }

        requireView().findViewById<FlipCoinView>(R.id.flip_coin_view).apply {
            visibility = View.VISIBLE

            // Each tap increments the view model's count first and then redraws the counter and
            // progress bar from that count, so the view model stays the single source for the
            // number shown.
            setOnCoinClickedListener {
                viewModel.incrementCoinFlipClicks()
                val coinFlipClicks = viewModel.coinFlipClicks

                addClicks()
                requireView().findViewById<ProgressBar>(R.id.progress_bar2).also {
                    it.max = goal
                    it.progress = coinFlipClicks
                }

                // Completion is requested from the tap that brings the count to the goal. Example:
                // with goal 50, the 50th tap calls completeCoinFlipQuest.
                if (coinFlipClicks >= goal) {
                    viewModel.completeCoinFlipQuest()
                }
            }
        }

        // The toggle's checked state is copied onto the coin view on every click.
        requireView().findViewById<VibrationToggleButton>(R.id.button_vibrate).also {
            it.visibility = View.VISIBLE
            it.onClick { isChecked ->
                requireView().findViewById<FlipCoinView>(R.id.flip_coin_view).isVibrationEnabled = isChecked
            }
        }
    }

    /**
     * Re-reads the count from the view model rather than taking a parameter, so it always matches
     * the value that was just incremented.
     */
    private fun addClicks() {
        requireView().findViewById<TextView>(R.id.clicks_counter)?.text = viewModel.coinFlipClicks.toString()
    }

    /**
     * States are handled only while this fragment's lifecycle is active. Null emissions are
     * skipped.
     */
    private fun observeViewStates() {
        viewModel.states.observe(this, Observer { state ->

            state ?: return@Observer

            // Runs for every non-null state, so each request that showed the loading view before
            // calling the view model is cleared here, including errors.
            mainActivity.hideLoadingView()

            when (state) {
                is CoinFlipQuestViewModel.CoinFlipQuestStartedState -> {

                    // The label is reset to start_quest but the button stays disabled while the
                    // quest runs.
                    requireView().findViewById<ScaleButton>(R.id.start_button).also {
                        it.isEnabled = false
                        it.text = getString(R.string.start_quest)
                    }

                    audioPlayer.playStartQuest()

                    // The abandon handler hides the coin and progress views right away, before the
                    // view model's CoinFlipAbandonState arrives and hides them again.
                    requireView().findViewById<ScaleButton>(R.id.abandon_button).also {
                        it.isEnabled = true

                        it.onClick {
                            dialogHelper.showConfirmationDialog(context, R.string.abandon_quest, R.string.abandon_quest_desc, onPositive = {

                                mainActivity.showLoadingView()
                                viewModel.abandonCoinFlipQuest(state.questId, state.questTitle)

                                requireView().findViewById<FlipCoinView>(R.id.flip_coin_view).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.clicks_counter).visibility = View.GONE
                                requireView().findViewById<VibrationToggleButton>(R.id.button_vibrate).visibility = View.GONE
                                requireView().findViewById<ProgressBar>(R.id.progress_bar2).visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.details_layout).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.image_gallery_text_view).visibility = View.GONE
                                requireView().findViewById<AppCompatImageView>(R.id.image_quest).visibility = View.GONE
                            })
                        }
                    }

                    requireView().findViewById<TextView>(R.id.image_gallery_text_view).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.image_quest).visibility = View.GONE

                    requireView().findViewById<ImageView>(R.id.state_image_view).also {
                        it.visibility = View.VISIBLE
                        it.load(R.drawable.icon_active)
                    }

                    // The goal carried by the state overwrites the one saved in onViewCreated, and
                    // setupCoinFlipView then reads it back from the view model.
                    viewModel.saveCoinFlipGoal(state.goal)

                    setupCoinFlipView(viewModel.coinFlipGoal)

                    refreshAllQuests()
                }
                is CoinFlipQuestViewModel.CoinFlipQuestCompletedState -> {

                    // The dialog cannot be cancelled, and its text uses rewardGold and rewardExp
                    // as they are before the newLevel branch below recomputes them for the next
                    // level.
                    dialogHelper.showQuestDialog(context, R.string.quest_completed, String.format(getString(R.string.received_two_items_text), rewardGold.goldSuffix(), rewardExp.xpSuffix()), cancelable = false, onPositive = {
                        mainActivity.showLoadingView()
                        adsHelper.showInterstitialAd()
                    })

                    audioPlayer.playCompleteQuest()

                    requireView().findViewById<ScaleButton>(R.id.abandon_button).isEnabled = false

                    setupStartButtonClick(viewModel.quest.d.n)

                    requireView().findViewById<FlipCoinView>(R.id.flip_coin_view).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.clicks_counter).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progress_bar2).visibility = View.GONE
                    requireView().findViewById<VibrationToggleButton>(R.id.button_vibrate).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.details_layout).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.image_gallery_text_view).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.image_quest).visibility = View.GONE

                    // When the state carries a level, its gl becomes the next goal; with a null
                    // level the previous goal is kept. Clicks go back to 0 either way.
                    state.level?.gl?.let {
                        viewModel.saveCoinFlipGoal(it)
                    }

                    viewModel.resetCoinFlipClicks()

                    // A next level means the quest continues. Its rewards are scaled with the same
                    // multipliers as onViewCreated, and the label shows newLevel.c.
                    state.newLevel?.also { newLevel ->

                        rewardGold = newLevel.g
                        rewardExp = newLevel.xp

                        if (mainActivity.vipStatus && !mainActivity.gameMasterStatus) {
                            rewardGold *= 2
                            rewardExp *= 2
                        }
                        if (!mainActivity.vipStatus && mainActivity.gameMasterStatus) {
                            rewardGold *= 3
                            rewardExp *= 3
                        }
                        if (mainActivity.vipStatus && mainActivity.gameMasterStatus) {
                            rewardGold *= 5
                            rewardExp *= 5
                        }
                        requireView().findViewById<TextView>(R.id.times_completed_text_view).text = rewardGold.goldSuffix()
                        requireView().findViewById<TextView>(R.id.success_text_view).text = rewardExp.xpSuffix()

                        requireView().findViewById<ImageView>(R.id.quest_level_image).visibility = View.VISIBLE
                        val questLevelView = requireView().findViewById<TextView>(R.id.quest_level_text_view)
                        questLevelView.visibility = View.VISIBLE
                        questLevelView.text = newLevel.c.toString()

                        requireView().findViewById<ImageView>(R.id.state_image_view).also {
                            it.visibility = View.GONE
                        }
                        refreshAllQuests()
                    } ?: run {

                        // No next level: the quest is finished, and Start becomes a reset button
                        // that sends the same reset request used in onViewCreated.
                        requireView().findViewById<ScaleButton>(R.id.abandon_button).isEnabled = false
                        requireView().findViewById<ImageView>(R.id.state_image_view).load(R.drawable.icon_completed)

                        requireView().findViewById<ScaleButton>(R.id.start_button).also {
                            it.setText(R.string.reset)
                            it.onClick {
                                dialogHelper.showConfirmationDialog(it.context, R.string.reset_quest, R.string.reset_quest_desc, onPositive = {
                                    mainActivity.showLoadingView()
                                    viewModel.reset(viewModel.quest.id, viewModel.quest.d.n)
                                })
                            }
                        }
                    }
                }
                is CoinFlipQuestViewModel.CoinFlipAbandonState -> {
                    dialogHelper.showInfoDialog(context, R.string.abandon_quest, R.string.quest_abandoned_successfully)

                    requireView().findViewById<FlipCoinView>(R.id.flip_coin_view).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.clicks_counter).visibility = View.GONE
                    requireView().findViewById<VibrationToggleButton>(R.id.button_vibrate).visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progress_bar2).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.details_layout).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.image_gallery_text_view).visibility = View.GONE
                    requireView().findViewById<AppCompatImageView>(R.id.image_quest).visibility = View.GONE

                    // Restores the normal start gate and clears the coin count so a new run starts
                    // from 0.
                    setupStartButtonClick(state.questTitle)

                    audioPlayer.playAbandonQuest()

                    requireView().findViewById<ScaleButton>(R.id.abandon_button).isEnabled = false

                    viewModel.resetCoinFlipClicks()

                    requireView().findViewById<ImageView>(R.id.state_image_view).also {
                        it.visibility = View.GONE
                    }

                    refreshAllQuests()
                }
                is QuestsViewModel.CodeQuestEndedState -> {
                    // This state, like QuestRewardAlreadyClaimedState, turns Start into a reset
                    // button and then shows an info dialog.
                    requireView().findViewById<ScaleButton>(R.id.start_button)?.also {
                        it.setText(R.string.reset)
                        it.onClick {
                            dialogHelper.showConfirmationDialog(it.context, R.string.reset_quest, R.string.reset_quest_desc, onPositive = {
                                mainActivity.showLoadingView()
                                viewModel.reset(viewModel.quest.id, viewModel.quest.d.n)
                            })
                        }
                    }
                    dialogHelper.showInfoDialog(context, R.string.reward_ended, R.string.quest_already_completed_desc)
                }
                is CoinFlipQuestViewModel.QuestRestartedState -> {
                    dialogHelper.showInfoDialog(context, R.string.reset_quest_success, R.string.reset_quest_success_desc)

                    setupStartButtonClick(state.questTitle)

                    requireView().findViewById<ScaleButton>(R.id.abandon_button).isEnabled = false

                    viewModel.resetCoinFlipClicks()

                    requireView().findViewById<ImageView>(R.id.state_image_view).also {
                        it.visibility = View.GONE
                    }
                    // Runs only after a successful reset. It goes through the view model, unlike
                    // the direct setPlaysCounter(0) call in the start gate.
                    viewModel.incrementPlaysCount()

                    refreshAllQuests()

                    // Leaves this screen after the restart; the state changes made above apply
                    // only until the back stack pops.
                    fragmentManager?.popBackStack()
                }
                is QuestsViewModel.NotEnoughPHMtoStartQuest -> {

                    // Start is enabled again with its normal label so the player can retry once
                    // the start condition is met.
                    requireView().findViewById<ScaleButton>(R.id.start_button)?.also { button ->
                        button.isEnabled = true
                        button.setText(R.string.start_quest)
                    }

                    dialogHelper.showInfoDialog(context, R.string.reward_ended, R.string.quest_not_enough_phm)
                }
                is QuestsViewModel.QuestRewardAlreadyClaimedState -> {
                    requireView().findViewById<ScaleButton>(R.id.start_button)?.also {
                        it.setText(R.string.reset)
                        it.onClick {
                            dialogHelper.showConfirmationDialog(it.context, R.string.reset_quest, R.string.reset_quest_desc, onPositive = {
                                mainActivity.showLoadingView()
                                viewModel.reset(viewModel.quest.id, viewModel.quest.d.n)
                            })
                        }
                    }
                    dialogHelper.showInfoDialog(context, R.string.quest_already_completed, R.string.quest_already_completed_desc)
                }
                is ErrorState -> {
                    // Both parts are optional and independent, so an ErrorState can show zero, one
                    // or two toasts.
                    state.error?.localizedMessage?.let { message ->
                        showToast(message)
                    }

                    state.messageResId?.let { messageId ->
                        showToast(messageId)
                    }
                }
            }
        })
    }
}

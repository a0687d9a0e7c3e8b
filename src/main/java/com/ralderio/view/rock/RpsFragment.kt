/*
 * Runs a rock-paper-scissors screen in which the player plays rounds against a random computer
 * pick until one side reaches mMaxPoints. onViewCreated wires the click listeners, starts a
 * self-rescheduling bubble animation, shows a loading view and asks the view model whether play is
 * available. The view model's state stream then drives the screen: it shows the start button,
 * reward text, the purchase dialog or errors. An injected observer supplies the games left and a
 * cooldown timestamp. Each pick updates the shared score fields, and reaching the maximum calls
 * restart, which claims a reward, may show an interstitial and resets the board.
 */
package com.ralderio.view.rock

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.audio.RockAudioPlayer
import com.ralderio.core.helper.BubbleEmitterView
import com.ralderio.core.helper.OnSwipeTouchListener
import com.ralderio.core.helper.ads.AdsHelper
import com.ralderio.core.helper.ads.InterstitialAdListener
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.core.timer.TimersHolder
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.VideoAdReward
import com.ralderio.observer.player.rock.RockObserver
import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.unity3d.services.core.misc.Utilities
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import rb.popview.PopField

class RpsFragment : BaseFragment(), View.OnClickListener {

    /**
     * The order is rock, paper, scissors. The computer's index from nextInt(3) selects an entry
     * here, and handSelected decides the outcome by comparing mChoiceTwo against these entries.
     */
    private val picks = intArrayOf(R.drawable.rock_new, R.drawable.paper_new, R.drawable.scissor_new)

    private lateinit var mRandom: Random
    /**
     * Index 0..2 into picks, drawn fresh for every round inside handSelected.
     */
    private var mRandomChoice: Int = 0
    private var mChoiceOne: Int = 0
    private var mChoiceTwo: Int = 0
    /**
     * Incremented in handSelected and reset to 0 only in doActionOnRestart; a match ends when
     * either score equals mMaxPoints.
     */
    var mPlayerScore: Int = 0
    var mComputerScore: Int = 0
    private lateinit var mRunnable: Runnable
    private lateinit var mHandler: Handler
    private lateinit var mPopField: PopField
    /**
     * A new Timer is created on each pick; it is used only to re-enable the hand buttons one
     * second later when the match is not over.
     */
    var mTimer: Timer? = null
    var buttonsSetUp = false

    // Layout ID
    override val layoutId: Int = R.layout.fragment_rps

    // Main Activity
    val mainActivity: MainActivity by lazy {
        this.activity as MainActivity
    }

    /**
     * The scope is looked up during construction, so the property initializers for audioPlayer and
     * questReadyToCompleteObserver resolve from it as the fragment is created, not lazily.
     */
    private val mainScope = getKoin().getScope("mainScope")

    // Managers
    val audioPlayer: RockAudioPlayer = mainScope.get()
    /**
     * First to 3 wins a match. The value is also passed as the second argument to the
     * referral_counters format next to each score.
     */
    val mMaxPoints = 3

    // Observers
    val questReadyToCompleteObserver: QuestReadyToCompleteObserver = mainScope.get()
    private val rockObserver: RockObserver by inject()
    val timersHolder: TimersHolder by inject()
    /**
     * Mirrors the games count from rockObserver; the start button starts a match only while this
     * is above 0.
     */
    var numberGames = 0

    // View model
    val viewModel: RpsViewModel by lazy { getViewModel<RpsViewModel>() }

    // Dependencies
    val dialogHelper: DialogHelper by inject()
    private val adsHelper: AdsHelper by inject()
    val inAppPurchaseDialogHelper: InAppPurchaseDialogHelper by inject()

    // Check timer active
    var timerActive = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachClickListeners()

        // set up our bubble thing
        emitBubbles()

        // tv_blast
        mPopField = PopField.attach2Window(mainActivity)

        mHandler = Handler()
        // Starts the bubble loop immediately; each run reschedules itself until onDestroyView
        // removes the pending callback.
        mHandler.post(mRunnable)

        // Show loading view
        mainActivity.showLoadingView()

        // Check rock availability
        viewModel.checkRockAvailable()

        // Main Container swipe detection - EXIT
        val layout: ConstraintLayout = requireView().findViewById(R.id.main_container)
        // context!! throws if the fragment is not attached at this point.
        layout.setOnTouchListener(object : OnSwipeTouchListener(context!!) {
            override fun onSwipeLeft() {
                super.onSwipeRight()
                // A swipe leaves the screen only when no match is running; mid-match, leaving goes
                // through the close button's confirmation instead.
                if (!mainActivity.getGameInProgress())  {
                    fragmentManager?.popBackStack()
                }
            }
        })

        // Observers
        observeRock()
        observeViewModelStates()

        // buttons invisible
        buttonsInvisible()

        // start button
        val startButton = requireView().findViewById<ScaleButton>(R.id.button_start_game)
        // The click handler is installed inside the lambda passed to loadBackground.
        startButton?.run {
            loadBackground(R.drawable.button_background) {
                onClick {
                    audioPlayer.playTap()
                    // With no games left, this fetches the in-app product; the resulting
                    // GetRockInAppProductState opens the purchase dialog.
                    if (numberGames > 0) {

                        startGame()
                    } else {
                        viewModel.getRockGamesInAppProduct(startButton.context)
                    }
                }
            }
        }


        // Set up interstitial ads
        adsHelper.setupInterstitial(activity, "ca-app-pub-0000000000000000/0000000000", object : InterstitialAdListener {
            // Both load and error hide the loading view, so the screen is not left blocked
            // whichever way ad loading ends; the availability state also hides it, whichever
            // arrives first.
            override fun onLoaded() {
                mainActivity.hideLoadingView()
            }

            override fun onError(message: String) {
                mainActivity.hideLoadingView()
            }

            override fun onFinished() {
            }
        })

    }

    /**
     * Marking the game in progress makes the swipe exit do nothing and makes the close button ask
     * for confirmation. The score labels are reset to 0, but the score fields themselves are only
     * zeroed by doActionOnRestart.
     */
    fun startGame() {
        audioPlayer.playStartGame()
        requireView().findViewById<ScaleButton>(R.id.btn_rock).visibility = View.VISIBLE
        requireView().findViewById<ScaleButton>(R.id.btn_paper).visibility = View.VISIBLE
        requireView().findViewById<ScaleButton>(R.id.btn_scissors).visibility = View.VISIBLE
        requireView().findViewById<ScaleButton>(R.id.button_start_game).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imageView2).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imageView3).visibility = View.VISIBLE
        mainActivity.setGameInProgress(true)
        requireView().findViewById<TextView>(R.id.tv_player).text = String.format(getString(R.string.referral_counters), 0, mMaxPoints)
        requireView().findViewById<TextView>(R.id.tv_computer).text = String.format(getString(R.string.referral_counters), 0, mMaxPoints)
        requireView().findViewById<TextView>(R.id.tv_message).text = ""
    }

    /**
     * Prepares the runnable that emits a random amount of bubbles and
     * schedules itself again after a random interval.
     */
    private fun emitBubbles() {
        // Each run emits 20..79 bubbles, because until is exclusive. It then calls emitBubbles,
        // which assigns a new Runnable to mRunnable, and posts that new one after 100..499 ms.
        // Because of this reassignment, removeCallbacks(mRunnable) in onDestroyView targets the
        // callback that is actually pending.
        mRunnable = Runnable {
            val numBubbles = kotlin.random.Random.nextInt(from = 20, until = 80)
            requireView().findViewById<BubbleEmitterView>(R.id.bubbleEmitter).emitBubble(numBubbles)
            emitBubbles()
            mHandler.postDelayed(mRunnable, kotlin.random.Random.nextLong(from = 100L, until = 500L))
        }
    }

    override fun onClick(v: View?) {
        // v!! throws on a null view. The string keys must match the branches in handSelected, or a
        // click changes nothing but disabling the buttons.
        when (v!!.id) {
            R.id.btn_rock -> handSelected("rock")
            R.id.btn_paper -> handSelected("paper")
            R.id.btn_scissors -> handSelected("scissors")
            R.id.button_close_game -> {
                audioPlayer.playTap()
                // Confirming pops the screen, clears the in-progress flag and plays the quit
                // sound; with no match running, the screen closes at once.
                if (mainActivity.getGameInProgress()) {
                    dialogHelper.showConfirmationDialog(context,
                        R.string.started_game, R.string.started_game_confirm, false, {
                            fragmentManager?.popBackStack()
                            mainActivity.setGameInProgress(false)
                            audioPlayer.playQuitGame()
                        })
                } else {
                    fragmentManager?.popBackStack()
                }
            }
        }
    }

    private fun observeRock() {
        // Games
        rockObserver.gamesObserver.observe(this, Observer {
            it?.let {
                val text = getString(R.string.rock_games_colon)
                // This value is what the start button checks before starting a match.
                numberGames = it
                requireView().findViewById<TextView>(R.id.text_games).text = String.format(text, it)
            }
        })

        // Timestamp
        rockObserver.timestampObserver.observe(this, Observer {
            it?.let {
                // Any non-null timestamp is handed on; setupCountDownTimer itself ignores 0.
                setupCountDownTimer(it)
            }
        })
    }

    /**
     * Fetches server time, then starts rockGamesTimer with (server time, timestamp). While the
     * callback's ready flag is true, the label shows timeLeft. When it is false, the label is
     * hidden, timerActive is cleared and availability is checked again, which can bring back the
     * start button.
     */
    private fun setupCountDownTimer(timestamp: Long) {
        // No countdown timer is needed when the timestamp is 0
        if (timestamp == 0L) return

        // Run
        viewModel.getServerTime { time ->
            timerActive = true

            // The nullable lookup with a safe call tolerates a layout without text_timer.
            requireView().findViewById<TextView?>(R.id.text_timer)?.visibility = View.VISIBLE

            // Start the timer
            timersHolder.rockGamesTimer.start(time, timestamp) { ready, timeLeft ->

                if (ready) {
                    // Update timer text
                    requireView().findViewById<TextView?>(R.id.text_timer)?.let { text ->
                        val textTimerPlayMinutes = getString(R.string.more_spins_in_colon)
                        text.text = String.format(textTimerPlayMinutes, timeLeft)
                    }
                } else {
                    requireView().findViewById<TextView?>(R.id.text_timer)?.visibility = View.INVISIBLE
                    timerActive = false

                    // Check rock availability
                    viewModel.checkRockAvailable()
                }
            }
        }
    }

    private fun observeViewModelStates() {
        // Dispatches on the concrete state type; null states and unknown types are ignored.
        viewModel.states.observe(this, object : androidx.lifecycle.Observer<ViewModelState> {
            override fun onChanged(state: ViewModelState?) {
                if (state == null) {
                    return
                }
                if (state is RpsViewModel.CheckRockAvailableState) {
                    val response = state.response

                    // Hide loading view
                    mainActivity.hideLoadingView()

                    // Setup
                    if (response.rockAvailable) {
                        // gameReady runs on an available response only while buttonsSetUp is
                        // false.
                        if (!buttonsSetUp) {
                            gameReady()
                        }
                    }
                } else if (state is RpsViewModel.ClaimRockRewardSuccessState) {
                    mainActivity.hideLoadingView()
                    // Publishes the quest-ready flag paired with the rock quest type to the shared
                    // observer.
                    questReadyToCompleteObserver.update(Pair(state.rockReward.isQuestReadyToComplete, FirebaseConstants.QUEST_TYPE_ROCK))
                    val rockReward: VideoAdReward = state.rockReward
                    requireView().findViewById<TextView>(R.id.text_win).alpha = 1f
                    requireView().findViewById<TextView>(R.id.text_win).text = String.format(getString(R.string.spinreward), rockReward.a)
                    requireView().findViewById<TextView>(R.id.text_win).startAnimation(
                        AnimationUtils.loadAnimation(
                            this@RpsFragment.context,
                            R.anim.goldreward
                        )
                    )
                    // Fades the reward text out after 1700 ms, the same delay restart uses before
                    // resetting the board.
                    delay(1700) {
                        requireView().findViewById<TextView>(R.id.text_win)?.alpha = 0f
                    }
                } else if (state is RpsViewModel.GetRockInAppProductState) {
                    val rockInAppProduct = state.product
                    val price = rockInAppProduct.price

                    val descText = getString(R.string.out_of_games_desc)
                    // The product price is inserted into the out-of-games description; confirming
                    // starts the purchase with the activity.
                    val desc = String.format(descText, price)

                    dialogHelper.showConfirmationDialog(context, R.string.out_of_games, desc, false, {
                        viewModel.purchaseRockGames(mainActivity)
                    })
                } else if (state is RpsViewModel.RockPurchaseSuccessState) {
                    inAppPurchaseDialogHelper.showSuccessDialog(context)

                    audioPlayer.playPurchase()
                } else if (state is ErrorState) {
                    mainActivity.hideLoadingView()

                    // An error may carry a throwable message, a resource id, or both; each one
                    // present is shown as its own toast.
                    state.error?.let {
                        it.localizedMessage?.let { message ->
                            showToast(message)
                        }
                    }
                    state.messageResId?.let {
                        showToast(it)
                    }
                }
            }
        })
    }


    // SETUP

    fun gameReady() {
        // Only shows the start button and the ready message; the hand buttons stay hidden until
        // startGame.
        requireView().findViewById<ScaleButton>(R.id.button_start_game).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_message).setText(R.string.ready)
    }

    /**
     * Hides the hand buttons and the two images; the start button's visibility is left as is.
     */
    private fun buttonsInvisible() {
        requireView().findViewById<ScaleButton>(R.id.btn_rock).visibility = View.GONE
        requireView().findViewById<ScaleButton>(R.id.btn_paper).visibility = View.GONE
        requireView().findViewById<ScaleButton>(R.id.btn_scissors).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imageView2).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imageView3).visibility = View.GONE
    }

    /**
     * Only mPlayerScore == mMaxPoints is reported as "win"; any other ending, including the
     * computer reaching the maximum, reports "lose". The ads count grows once per match, and after
     * 1700 ms the board is reset and an interstitial is shown if the view model allows it.
     */
    fun restart() {
        if(mPlayerScore==mMaxPoints){
            viewModel.rockReward("win")
        } else {
            viewModel.rockReward("lose")
        }
        viewModel.incrementAdsCount()

        delay(1700) {
            if (viewModel.shouldShowAd()) {
                adsHelper.showInterstitialAd()
            }
            buttonsInvisible()
            gameReady()
            doActionOnRestart()
        }
    }

    /**
     * All hand buttons and the close button are disabled first, so no second pick can land while a
     * round resolves. Example: the player picks rock (picks[0]) and nextInt(3) returns 2, which is
     * scissors, so mPlayerScore goes up by one.
     */
    private fun handSelected(hand: String) {
        mTimer = Timer()
        audioPlayer.playSelectHand()
        requireView().findViewById<ScaleButton>(R.id.btn_rock).isEnabled = false
        requireView().findViewById<ScaleButton>(R.id.btn_paper).isEnabled = false
        requireView().findViewById<ScaleButton>(R.id.btn_scissors).isEnabled = false
        requireView().findViewById<ImageView>(R.id.button_close_game).isEnabled = false

        // The Handler is created on the thread handling the click, so the delayed end-of-round
        // check runs on that looper.
        val handler = Handler()
        when (hand) {
            "paper" -> {
                val paper = requireView().findViewById<ScaleButton>(R.id.btn_paper)
                paper.startAnimation(AnimationUtils.loadAnimation(this@RpsFragment.context, R.anim.pulse))
                requireView().findViewById<ImageView>(R.id.iv_player).setImageResource(R.drawable.paper_new)
                mChoiceOne = picks[1]
                mRandom = Random()
                mRandomChoice = mRandom.nextInt(3)
                mChoiceTwo = picks[mRandomChoice]
                requireView().findViewById<ImageView>(R.id.iv_computer).setImageResource(picks[mRandomChoice])
                requireView().findViewById<ImageView>(R.id.iv_computer).startAnimation(
                    AnimationUtils.loadAnimation(
                        this@RpsFragment.context,
                        R.anim.expand_in
                    )
                )
                // Paper beats rock, draws with paper and loses to scissors; exactly one of these
                // three checks matches.
                if (mChoiceTwo == picks[0]) {
                    mPlayerScore++
                    audioPlayer.playSuccess()
                }
                if (mChoiceTwo == picks[1]) {
                    audioPlayer.playDraw()
                }
                if (mChoiceTwo == picks[2]) {
                    mComputerScore++
                    audioPlayer.playFail()
                }
                requireView().findViewById<ScaleButton>(R.id.btn_paper).clearAnimation()
            }
            "rock" -> {
                val rock = requireView().findViewById<ScaleButton>(R.id.btn_rock)
                rock.startAnimation(AnimationUtils.loadAnimation(this@RpsFragment.context, R.anim.pulse))
                requireView().findViewById<ImageView>(R.id.iv_player).setImageResource(R.drawable.rock_new)
                mChoiceOne = picks[0]
                mRandom = Random()
                mRandomChoice = mRandom.nextInt(3)
                mChoiceTwo = picks[mRandomChoice]
                requireView().findViewById<ImageView>(R.id.iv_computer).setImageResource(picks[mRandomChoice])
                requireView().findViewById<ImageView>(R.id.iv_computer).startAnimation(
                    AnimationUtils.loadAnimation(
                        this@RpsFragment.context,
                        R.anim.expand_in
                    )
                )
                // Rock draws with rock, loses to paper and beats scissors.
                if (mChoiceTwo == picks[0]) {
                    audioPlayer.playDraw()
                }
                if (mChoiceTwo == picks[1]) {
                    mComputerScore++
                    audioPlayer.playFail()
                }
                if (mChoiceTwo == picks[2]) {
                    mPlayerScore++
                    audioPlayer.playSuccess()
                }
                requireView().findViewById<ScaleButton>(R.id.btn_rock).clearAnimation()
            }
            "scissors" -> {
                val scissors = requireView().findViewById<ScaleButton>(R.id.btn_scissors)
                scissors.startAnimation(AnimationUtils.loadAnimation(this@RpsFragment.context, R.anim.pulse))
                requireView().findViewById<ImageView>(R.id.iv_player).setImageResource(R.drawable.scissor_new)
                mChoiceOne = picks[2]
                mRandom = Random()
                mRandomChoice = mRandom.nextInt(3)
                mChoiceTwo = picks[mRandomChoice]
                requireView().findViewById<ImageView>(R.id.iv_computer).setImageResource(picks[mRandomChoice])
                requireView().findViewById<ImageView>(R.id.iv_computer).startAnimation(
                    AnimationUtils.loadAnimation(
                        this@RpsFragment.context,
                        R.anim.expand_in
                    )
                )
                // Scissors lose to rock, beat paper and draw with scissors.
                if (mChoiceTwo == picks[0]) {
                    mComputerScore++
                    audioPlayer.playFail()
                }
                if (mChoiceTwo == picks[1]) {
                    mPlayerScore++
                    audioPlayer.playSuccess()
                }
                if (mChoiceTwo == picks[2]) {
                    audioPlayer.playDraw()
                }
                requireView().findViewById<ScaleButton>(R.id.btn_scissors).clearAnimation()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_player).text =
            String.format(
                getString(R.string.referral_counters),
                mPlayerScore,
                mMaxPoints
            )
        requireView().findViewById<TextView>(R.id.tv_computer).text =
            String.format(
                getString(R.string.referral_counters),
                mComputerScore,
                mMaxPoints
            )

        requireView().findViewById<ImageView>(R.id.iv_player).startAnimation(
            AnimationUtils.loadAnimation(
                this@RpsFragment.context,
                R.anim.expand_in
            )
        )
        // After 10 ms, checks for a match end. Example: at 2–1 the player wins a round, so 3 ==
        // mMaxPoints, the win branch runs and the hand buttons stay disabled until
        // doActionOnRestart re-enables them.
        handler.postDelayed({
            when {
                mPlayerScore == mMaxPoints -> {
                    requireView().findViewById<TextView>(R.id.tv_message).setText(R.string.youWon)
                    audioPlayer.playWin()
                    // The pop effect on tv_blast starts 400 ms after the win message.
                    delay(400) {
                        mPopField.popView(requireView().findViewById<ImageView>(R.id.tv_blast))
                    }
                    requireView().findViewById<ImageView>(R.id.button_close_game).isEnabled = true
                    restart()
                }
                mComputerScore == mMaxPoints -> {
                    requireView().findViewById<TextView>(R.id.tv_message).setText(R.string.youLost)
                    audioPlayer.playLose()
                    requireView().findViewById<ImageView>(R.id.button_close_game).isEnabled = true
                    restart()
                }
                else -> {
                    // Not over yet: after 1000 ms on the Timer's background thread, the
                    // re-enabling is posted back to the UI thread, because views must be changed
                    // there.
                    mTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            Utilities.runOnUiThread(Runnable {
                                requireView().findViewById<ScaleButton>(R.id.btn_rock).isEnabled = true
                                requireView().findViewById<ScaleButton>(R.id.btn_paper).isEnabled = true
                                requireView().findViewById<ScaleButton>(R.id.btn_scissors).isEnabled = true
                                requireView().findViewById<ImageView>(R.id.button_close_game).isEnabled = true
                            })
                        }
                    }, 1000)
                }
            }
        }, 10)
    }

    /**
     * If the games label text is exactly "0", fetches the product so the purchase dialog opens. It
     * then restores the text colors, zeroes both scores, clears the labels and images, re-enables
     * the hand buttons and ends the in-progress state.
     */
    private fun doActionOnRestart() {
        if (requireView().findViewById<TextView>(R.id.text_games).text.toString() == "0") {
            viewModel.getRockGamesInAppProduct(requireContext())
        }
        requireView().findViewById<TextView>(R.id.tv_message).setTextColor(Color.parseColor("#7d3921"))
        requireView().findViewById<TextView>(R.id.tv_player).setTextColor(Color.parseColor("#7d3921"))
        requireView().findViewById<TextView>(R.id.tv_computer).setTextColor(Color.parseColor("#7d3921"))
        mPlayerScore = 0
        mComputerScore = 0
        requireView().findViewById<TextView>(R.id.tv_player).text = ""
        requireView().findViewById<TextView>(R.id.tv_computer).text = ""
        requireView().findViewById<ImageView>(R.id.iv_player).setImageDrawable(null)
        requireView().findViewById<ImageView>(R.id.iv_computer).setImageDrawable(null)
        requireView().findViewById<ScaleButton>(R.id.btn_rock).isEnabled = true
        requireView().findViewById<ScaleButton>(R.id.btn_paper).isEnabled = true
        requireView().findViewById<ScaleButton>(R.id.btn_scissors).isEnabled = true

        requireView().findViewById<TextView>(R.id.text_win)?.alpha = 0f
        mainActivity.setGameInProgress(false)
    }

    private fun attachClickListeners() {
        requireView().findViewById<ScaleButton>(R.id.btn_paper).setOnClickListener(this)
        requireView().findViewById<ScaleButton>(R.id.btn_rock).setOnClickListener(this)
        requireView().findViewById<ScaleButton>(R.id.btn_scissors).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.button_close_game).setOnClickListener(this)
    }

    // CLEAN UP
    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacks(mRunnable)

        // Returns the activity to its home state whenever this view is torn down.
        mainActivity.comeBackHome()
    }
}

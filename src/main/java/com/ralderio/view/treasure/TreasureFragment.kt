/*
 * Runs a tap-driven chest-opening reveal for the rewards and chest type passed in the fragment
 * arguments. Every tap on view_click goes to animateViews, which treats click as a step counter.
 * The first tap swaps the closed chest for the open one and shows the first reward. Later taps
 * flip through the rest using rewardIndex. The tap after the last reward replaces the single card
 * with a horizontal list and shows the collect button. setupViews must run before any tap, and
 * onDestroy restores the activity state that onViewCreated and setupViews change.
 */
package com.ralderio.view.treasure

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.core.audio.TreasureAudioPlayer
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.ChestReward
import com.ralderio.view.auth.AuthFragment
import com.ralderio.view.main.MainActivity
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.addOnSingleScrollListener
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.eightDecimals
import io.jaldazo.kit.extension.fadeIn
import io.jaldazo.kit.extension.fadeOut
import io.jaldazo.kit.extension.isScrollable
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import org.koin.android.ext.android.inject

class TreasureFragment : AuthFragment() {

  override val layoutId = R.layout.fragment_treasure

  /**
   * The cast assumes the host is MainActivity. Its back-press flag, profile views and audio are
   * changed by this fragment and restored in onDestroy.
   */
  private val mainActivity by lazy { activity as MainActivity }

  /**
   * Step counter for animateViews. It starts at CLICK_ANIMATE_CHEST and grows by one for each
   * handled tap, so once it passes clickShowRewardsBottom, further taps match no branch and do
   * nothing.
   */
  private var click = 0

  private val audioPlayer by inject<TreasureAudioPlayer>()

  private val treasureRewards by lazy {
    // Missing arguments or a missing key give an empty list.
    arguments?.getParcelableArrayList<ChestReward>("arg:treasureReward") ?: arrayListOf()
  }

  /**
   * Bundle.getInt yields 0 when the key is absent, as does a null arguments bundle here.
   */
  private val chestType by lazy { arguments?.getInt("arg:chestType") ?: 0 }

  /**
   * Index of the next reward to show. Each reveal method reads it and then increments it, so it
   * stays one ahead of the card on screen.
   */
  private var rewardIndex = 0

  /**
   * Set to the reward count in onViewCreated. The tap made while click equals this value reveals
   * the list.
   */
  private var clickShowRewardsBottom = 0

  /**
   * Set by the delayed check in setupRecyclerView and read only when the list is revealed. A tap
   * that reaches that step before the check has run shows no arrow.
   */
  internal var arrowVisible = false

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    mainActivity.backPressEnabled = false
    // A 1 ms fade hides the list at once. It fades back in only at the final reveal step.
    requireView().findViewById<RecyclerView>(R.id.rewards_recycler_view).fadeOut(1L)
    requireView().findViewById<ImageView>(R.id.image_arrow).visibility = View.INVISIBLE
    setupViews()
    delay(200L) { mainActivity.hideLoadingView() }
    // Assigned after setupViews and before any tap can reach animateViews.
    clickShowRewardsBottom = treasureRewards.size
    requireView().findViewById<ScaleButton>(R.id.button_collect).visibility = View.INVISIBLE
    // With back press disabled above, this button is the way out of the screen. It plays the
    // closing sound and pops the back stack.
    requireView().findViewById<ScaleButton>(R.id.button_collect).onClick {
      audioPlayer.playCloseChest()
      fragmentManager?.popBackStack()
    }
  }

  // Each tap advances the reveal: open the chest, flip through the rewards, then show the full list.
  private fun animateViews() {
    when {
      click == CLICK_ANIMATE_CHEST -> {
        animateChest()
        animateFirstReward()
        click++
      }
      // With three rewards: click 0 opens the chest and shows reward 0, clicks 1 and 2 show
      // rewards 1 and 2, and click 3 shows the list. With one reward this branch never runs, so
      // the second tap shows the list.
      click in 1 until clickShowRewardsBottom -> {
        animateReward()
        audioPlayer.playItemFlip()
        click++
      }
      click == clickShowRewardsBottom -> {
        requireView().findViewById<LinearLayout>(R.id.layout_reward).fadeOut()
        audioPlayer.playSlideView()
        requireView().findViewById<RecyclerView>(R.id.rewards_recycler_view).fadeIn()
        if (arrowVisible) {
          requireView().findViewById<ImageView>(R.id.image_arrow).visibility = View.VISIBLE
          requireView().findViewById<ImageView>(R.id.image_arrow)
            .startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_left))
        }
        requireView().findViewById<ScaleButton>(R.id.button_collect).visibility = View.VISIBLE
        click++
      }
    }
  }

  private fun animateFirstReward() {
    val reward = treasureRewards[rewardIndex]
    audioPlayer.playOpenChest()
    requireView().findViewById<AppCompatTextView>(R.id.text_reward_title).text = reward?.n
    requireView().findViewById<ImageView>(R.id.image_reward).loadFirebaseStorage(reward?.i)
    // A Double value passes through eightDecimals. Any other value is inserted as it is into the
    // plus_prefix_text format string.
    val amount = if (reward.a is Double) {
      reward.a.toDouble().eightDecimals()
    } else {
      reward.a
    }
    val amountText = context?.getString(R.string.plus_prefix_text)?.format(amount)
    requireView().findViewById<AppCompatTextView>(R.id.text_reward_amount).text = amountText


    requireView().findViewById<LinearLayout>(R.id.layout_reward).fadeIn()
    // Slides the card from its laid-out position to the y of view_reward_anchor over two seconds.
    requireView().findViewById<LinearLayout>(R.id.layout_reward).animate()
      .y(requireView().findViewById<View>(R.id.view_reward_anchor).y)
      .apply {
        duration = 2000L
      }
    rewardIndex++
  }

  private fun animateReward() {
    // The reward is captured before the animation starts, so the end action still shows this
    // reward even though rewardIndex is incremented right away.
    val reward = treasureRewards[rewardIndex]
    requireView().findViewById<ImageView>(R.id.image_opened_chest)
      .startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_up))
    // Flip effect: the card rotates to edge-on, its content is swapped while it is invisible, then
    // it restarts from -90 and turns back to 0 so it appears to turn over.
    requireView().findViewById<LinearLayout>(R.id.layout_reward).animate()
      .withLayer()
      .rotationY(90F)
      .setDuration(300L)
      .withEndAction {
        requireView().findViewById<AppCompatTextView>(R.id.text_reward_title)?.text = reward?.n
        requireView().findViewById<ImageView>(R.id.image_reward)
          ?.loadFirebaseStorage(reward?.i)
        val amount = if (reward.a is Double) {
          reward.a.toDouble().eightDecimals()
        } else {
          reward.a
        }
        val amountText = context?.getString(R.string.plus_prefix_text)?.format(amount)
        requireView().findViewById<AppCompatTextView>(R.id.text_reward_amount)?.text = amountText
        requireView().findViewById<LinearLayout>(R.id.layout_reward)?.apply {
          rotationY = -90F
          animate().rotationY(0F).apply { duration = 300L }
        }
      }
    rewardIndex++
  }

  private fun animateChest() {
    // Crossfade in which the open chest fades in faster than the closed chest fades out.
    requireView().findViewById<ImageView>(R.id.image_opened_chest).fadeIn(300L)
    requireView().findViewById<ImageView>(R.id.image_chest).fadeOut(700L)
  }

  private fun setupViews() {
    mainActivity.hideProfileViews()
    setupChestImageView()
    setupRecyclerView()
    requireView().findViewById<LinearLayout>(R.id.layout_reward)
      .loadBackground(R.drawable.background_shop_single_item)
    // Every tap of the reveal goes through this one view.
    requireView().findViewById<View>(R.id.view_click).setOnClickListener { animateViews() }
  }

  private fun setupChestImageView() {
    // Both ids stay -1 when chestType matches none of the constants listed below.
    var openedChestResourceId = -1
    var closedChestResourceId = -1
    when (chestType) {
      FirebaseConstants.CHEST_TYPE_WOODEN -> {
        openedChestResourceId = R.drawable.chest_wooden_opened
        closedChestResourceId = R.drawable.chest_wooden
      }
      FirebaseConstants.CHEST_TYPE_SILVER -> {
        openedChestResourceId = R.drawable.chest_silver_opened
        closedChestResourceId = R.drawable.chest_silver
      }
      FirebaseConstants.CHEST_TYPE_GOLD -> {
        openedChestResourceId = R.drawable.chest_gold_opened
        closedChestResourceId = R.drawable.chest_gold
      }
      FirebaseConstants.CHEST_TYPE_CRYPTO -> {
        openedChestResourceId = R.drawable.ic_crypto_chest_opened
        closedChestResourceId = R.drawable.ic_crypto_chest
      }
      FirebaseConstants.CHEST_TYPE_SPECIAL -> {
        openedChestResourceId = R.drawable.chest_special_opened
        closedChestResourceId = R.drawable.chest_special
      }
      FirebaseConstants.CHEST_TYPE_PATCH_BADGE_TREASURE -> {
        openedChestResourceId = R.drawable.chest_pbt_opened
        closedChestResourceId = R.drawable.chest_pbt
      }
      FirebaseConstants.CHEST_TYPE_BLOCKCHAIN -> {
        openedChestResourceId = R.drawable.chest_pht_open
        closedChestResourceId = R.drawable.chest_pht
      }
      FirebaseConstants.CHEST_TYPE_TASK_TREASURE -> {
        openedChestResourceId = R.drawable.chest_quest_opened
        closedChestResourceId = R.drawable.chest_quest
      }
    }
    // Both images are loaded up front, so animateChest only has to crossfade them.
    requireView().findViewById<ImageView>(R.id.image_chest).load(closedChestResourceId)
    requireView().findViewById<ImageView>(R.id.image_opened_chest).load(openedChestResourceId)
  }

  private fun setupRecyclerView() {
    requireView().findViewById<RecyclerView>(R.id.rewards_recycler_view).apply {
      context.also {
        // One span with horizontal orientation gives a single horizontally scrolling row.
        layoutManager = GridLayoutManager(it, 1, LinearLayoutManager.HORIZONTAL, false)
      }
      adapter = TreasureRewardAdapter(treasureRewards)
      // The check waits a second so the row has been laid out. The hint arrow is kept only if the
      // items overflow the row.
      delay(1000) {
        if (isScrollable) {
          arrowVisible = true
          // Scrolling the row clears the arrow's bounce and fades it out.
          addOnSingleScrollListener {
            requireView().findViewById<ImageView>(R.id.image_arrow).apply {
              clearAnimation()
              fadeOut(true)
            }
          }
        } else {
          arrowVisible = false
          requireView().findViewById<ImageView>(R.id.image_arrow).visibility = View.GONE
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops this screen's audio, undoes the back-press and profile-view changes, and hands
    // playback back to the activity's player.
    audioPlayer.stop()
    mainActivity.backPressEnabled = true
    mainActivity.showProfileViews()
    mainActivity.audioPlayer.start()
  }

  override fun onResume() {
    super.onResume()
    // Playback follows the fragment lifecycle: it resumes here and pauses in onPause.
    audioPlayer.start()
  }

  override fun onPause() {
    super.onPause()
    audioPlayer.pause()
  }

  companion object {
    private const val CLICK_ANIMATE_CHEST = 0
  }
}

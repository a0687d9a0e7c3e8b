/*
 * Drives the game's home screen. It wires each home button to a sound and a screen, shows item
 * counts, runs the spin wheel, and reacts to ads, bury-gold results and network changes.
 * onViewCreated registers all observers and buttons in one pass. Later work arrives as LiveData
 * updates that write straight into views found with requireView or into the hosting MainActivity.
 * A wheel spin runs as tap, spin request, spinWheel animation, rewardState, then restoreViews
 * after a short delay, and the spinning flag blocks new taps in between.
 */
package com.ralderio.view.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.core.helper.ads.AdsHelper
import com.ralderio.core.helper.ads.InterstitialAdListener
import com.ralderio.core.helper.ads.RewardedVideoAdListener
import com.ralderio.core.helper.dialog.BuryGoldDialogHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.core.helper.dialog.OnBuryGoldListener
import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.core.platform.customview.ItemsDrawerView
import com.ralderio.core.platform.customview.PatchBadgeView
import com.ralderio.core.platform.customview.RewardedVideoAdView
import com.ralderio.core.timer.TimersHolder
import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.response.SpinResponse
import com.ralderio.observer.FragmentObserver
import com.ralderio.observer.options.SaleTimeObserver
import com.ralderio.observer.player.EmailObserver
import com.ralderio.observer.player.ads.AdsObserver
import com.ralderio.observer.player.chests.ChestObserver
import com.ralderio.observer.player.items.ItemsObserverHolder
import com.ralderio.observer.player.referrals.ReferralFirstTimeObserver
import com.ralderio.observer.player.wheel.WheelObserver
import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import com.ralderio.view.ErrorState
import com.ralderio.view.auth.AuthFragment
import com.ralderio.view.captain.CaptainFragment
import com.ralderio.view.challenge.ChallengeFragment
import com.ralderio.view.crypto.CryptoDetailsView
import com.ralderio.view.deposit.DepositFragment
import com.ralderio.view.emailenter.EmailEnterFragment
import com.ralderio.view.game_master.GameMasterFragment
import com.ralderio.view.main.MainActivity
import com.ralderio.view.moregames.PhmFragment
import com.ralderio.view.patchbadges.PatchBadgesView
import com.ralderio.view.profile.ProfileViewModel
import com.ralderio.view.pub.PubFragment
import com.ralderio.view.quests.QuestsFragment
import com.ralderio.view.referrals.ReferralCodeFragment
import com.ralderio.view.settings.SettingsView
import com.ralderio.view.shop.ShopFragment
import com.ralderio.view.trades.TradesFragment
import com.ralderio.view.transactions.TransactionsFragment
import com.ralderio.view.treasure.TreasureFragment
import com.ralderio.view.wallets.WalletsView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.isNetworkAvailable
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.setDrawableStart
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

import java.util.regex.Pattern

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class HomeFragment : AuthFragment() {

  companion object {
    /**
     * Length of one wheel spin animation in milliseconds, so the reward appears three seconds
     * after the animation starts.
     */
    private const val ANIMATION_DURATION = 3000L
    /**
     * Whole turns added before the landing angle: 30 × 360 gives 10800 degrees of spin before
     * response.value is added.
     */
    private const val ROTATION_STEP = 30
  }

  override val layoutId = R.layout.fragment_home
  internal val viewModel: HomeViewModel by viewModel()
  internal val profileViewModel: ProfileViewModel by viewModel()

  /**
   * Property initializers run when the fragment object is built, so this named Koin scope must
   * already exist then. getScope only looks it up, unlike getOrCreateScope used for the wallets
   * scope below.
   */
  private val mainScope: Scope = getKoin().getScope("mainScope")
  internal val audioPlayer: HomeAudioPlayer = mainScope.get()

  /**
   * The cast happens on first use, so the fragment must be attached to a MainActivity by then;
   * activity is null before attach and after detach.
   */
  internal val mainActivity by lazy { activity as MainActivity }
  private val walletsScope = getKoin()
    .getOrCreateScope("walletsScope", named("scope:wallets"))

  internal val sharedPreferences: SecurePreferences by inject()
  internal val dialogHelper: DialogHelper by inject()
  internal val adsHelper: AdsHelper by inject()

  internal val googlePlayGamesHelper: GooglePlayGamesHelper by inject()
  internal val settingsView: SettingsView by inject()
  internal val itemsObserverHolder: ItemsObserverHolder = mainScope.get()
  internal val buryGoldDialogHelper: BuryGoldDialogHelper by inject()
  internal val inAppPurchaseDialogHelper: InAppPurchaseDialogHelper by inject()
  internal val patchBadgesView: PatchBadgesView by inject()
  /**
   * Both wallet views come from the wallets scope, which getOrCreateScope makes on first use if it
   * is absent.
   */
  internal val walletsView: WalletsView = walletsScope.get()
  internal val walletDetailView: CryptoDetailsView = walletsScope.get()
  internal val timersHolder: TimersHolder by inject()
  private val chestObserver: ChestObserver by inject()
  private val adsObserver: AdsObserver by inject()
  private val fragmentObserver: FragmentObserver = mainScope.get()
  private val emailObserver: EmailObserver by inject()
  internal val questReadyToCompleteObserver: QuestReadyToCompleteObserver = mainScope.get()
  private val saleTimerObserver: SaleTimeObserver by inject()
  private val referralFirstTimeObserver: ReferralFirstTimeObserver by inject()

  /**
   * Set by the shovel amount observers: true for any non-zero count, false for 0.
   */
  internal var hasShovels = false
  /**
   * Written by the shovel state observers; stays true until the first state arrives.
   */
  internal var isBuryGoldEnabled = true
  /**
   * Kept so onDestroy can drop its listener; a new animator replaces it on every spin.
   */
  private var rotateAnimation: ObjectAnimator? = null
  private val wheelObserver: WheelObserver by inject()
  /**
   * Latest spin count from wheelObserver; a count of 0 also arms showInAppPurchaseDialog.
   */
  private var newSpins = 0
  /**
   * Set when spins reach 0 and cleared once the interstitial finishes and the spins product is
   * requested, so that request fires once per arming.
   */
  private var showInAppPurchaseDialog = false
  /**
   * True when the boosted-spin count is above 0; setWheelBG reads it to pick a boosted wheel
   * image.
   */
  private var isBoosted = false
  /**
   * True from spin() until restoreColors clears it; while true the wheel ignores taps.
   */
  private var spinning = false
  internal var timerActive = false
  /**
   * YouTube id taken from the tutorial URL by extractYouTubeVideoId; empty when the URL has no
   * match.
   */
  internal var videoId = ""

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Routing from the launching intent: screen_id opens one screen, while unknown values or
    // missing extras open nothing. Shop and challenge wait 500 ms before opening.
    val intent = mainActivity.intent
    if (intent.extras != null)
      if (intent.hasExtra("screen_id"))
        when (intent.getStringExtra("screen_id")) {
          "quests" -> showFragment(QuestsFragment(), "quests")
          "news" -> showFragment(PubFragment(), "pub")
          "shop" -> {
            delay(500) {
              showFragment(ShopFragment(), "shop")
            }
          }
          "challenge" -> {
            delay(500) {
              showFragment(ChallengeFragment(), "challenge")
            }
          }
        }

    // A remaining sale time of 0 hides the sale button with INVISIBLE, which keeps its layout
    // space. Null updates are ignored.
    saleTimerObserver.observe(this, Observer {
      it?.let {
        requireView().findViewById<ScaleButton>(R.id.button_sale)
          .visibility = if (it == 0L) View.INVISIBLE else View.VISIBLE
      }
    })

    // Three cases: null means no referral record yet, so one is created; true opens the referral
    // code screen; false does nothing.
    referralFirstTimeObserver.observe(this, Observer {
      if (it == null)
        viewModel.createReferrals()
      if (it == true)
        showFragment(ReferralCodeFragment(), "referralCode")
    })

    // Chest updates are handled by HomeChestObserver, which is given this fragment.
    chestObserver.observe(this, HomeChestObserver(this))

    adsObserver.observeRemaining(this, Observer {
      it?.let {
        requireView().findViewById<RewardedVideoAdView>(R.id.view_rewarded_video_ad)
          .updateRemaining(it)
      }
    })

    // Only an empty string opens email entry; null is ignored.
    emailObserver.observe(this, Observer {
      if (it != null && it.isEmpty())
        showFragment(EmailEnterFragment(), "email_enter")
    })

    // The lifecycle owner here is the fragment's view, so the observer goes with the view it
    // writes to.
    itemsObserverHolder.spinBoostObserver.observeBoosted(viewLifecycleOwner, Observer {
      it?.let {
        requireView().findViewById<TextView>(R.id.text_home_double)?.text = it.toString()
        // Changing isBoosted also changes which wheel image setWheelBG picks on its next run.
        isBoosted = it > 0
      }
    })

    // A loaded ad and a failed one both just hide the loading view.
    adsHelper.setupInterstitial(activity, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", object : InterstitialAdListener {
      override fun onLoaded() {
        mainActivity.hideLoadingView()
      }

      override fun onError(message: String) {
        mainActivity.hideLoadingView()
      }

      // After an interstitial closes, if spins had run out, the spins in-app product is requested
      // and the flag cleared; otherwise nothing happens.
      override fun onFinished() = when {
        showInAppPurchaseDialog -> {
          viewModel.getSpinsInAppProduct(context)
          showInAppPurchaseDialog = false
        }
        else -> {
        }
      }
    })

    // Each setup call reads views through requireView, so they must stay after
    // super.onViewCreated, where the view already exists.
    setupButtons()
    sellListener()
    observeTheShovel()
    observeViewModelStates()
    observeProfileViewModelStates()
    setupTransactionsButton()
    setupReferButton()
    setupDepositButton()
    setupSecretButton()
    setupOffersButton()
    setupPhtChestButton()
    observeBuryViewModelStates()
    observeWheel()
    setupSpinButtons()
    // Starts the ads availability check, the player items load and the challenge reset through the
    // view model.
    viewModel.checkAdsAvailable()
    viewModel.getPlayerItems()
    viewModel.resetChallenge()

    // Each fragment and tag pair pushed here is shown. The treasure tag first pauses the main
    // music, and the intro tag first hides the profile views and settings.
    fragmentObserver.observe(this, Observer {
      when (it.second) {
        "treasure" -> mainActivity.audioPlayer.pause()
        "intro" -> {
          mainActivity.hideProfileViews()
          settingsView.hideAbout()
          settingsView.hide()
        }
      }
      showFragment(it.first, it.second)
    })

    // The tutorial URL is delivered to VideoUrlListener, which holds this fragment.
    viewModel.getTutorialUrl(VideoUrlListener(this))

    // After 2000 ms the items list is shown if any of the six item types is not marked removed,
    // where 1 means that type's count was 0. The wheel availability check runs in the same delayed
    // block.
    delay(2000) {
      if (mainActivity.magnetRemoved != 1 ||
        mainActivity.keyRemoved != 1 ||
        mainActivity.spinRemoved != 1 ||
        mainActivity.charmRemoved != 1 ||
        mainActivity.shovelRemoved != 1 ||
        mainActivity.questRemoved != 1
      )
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.VISIBLE

      viewModel.checkWheelAvailable()
    }

    // The dialog's amount goes to profileViewModel.buryGold with the loading view shown;
    // observeProfileViewModelStates hides it again when any state arrives.
    buryGoldDialogHelper.onBuryGoldListener = object : OnBuryGoldListener {
      override fun onBury(amount: Int) {
        mainActivity.showLoadingView()
        profileViewModel.buryGold(amount)
      }
    }

    // A completed rewarded video shows loading and claims the reward; a load error hides loading
    // and shows an info dialog.
    adsHelper.setupRewardedVideo(activity, object : RewardedVideoAdListener {
      override fun onLoaded() {
        mainActivity.hideLoadingView()
      }

      override fun onCompleted() {
        mainActivity.showLoadingView()
        viewModel.claimVideoAdReward()
      }

      override fun onError(message: String) {
        mainActivity.hideLoadingView()
        dialogHelper.showInfoDialog(context, R.string.error, R.string.ad_load_error)
      }
    })
  }

  /**
   * Gives the chest a slow pulse and a press effect; a tap plays the chest sound and requests the
   * key amount.
   */
  internal fun setUpWoodenChestButton() {
    requireView().findViewById<ImageView>(R.id.button_chest).apply {
      loadBackground(R.drawable.ic_wooden_chest_home)
      startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulseslow))
      shrinkOnTouch()
      onClick {
        audioPlayer.playPressChest()
        viewModel.getJaldazoKeyAmount()
      }
    }
  }

  /**
   * Two streams from wheelObserver: the spin count, written into the spins text, and the timestamp
   * that starts the countdown.
   */
  private fun observeWheel() {
    wheelObserver.spinsObserver.observe(this, Observer {
      it?.let {
        newSpins = it
        requireView().findViewById<TextView>(R.id.text_home_spins).text = getString(R.string.spins_colon).format(it)
        if (newSpins == 0) {
          showInAppPurchaseDialog = true
        }
      }
    })

    wheelObserver.timestampObserver.observe(this, Observer {
      it?.let {
        setupCountDownTimer(it)
      }
    })
  }

  /**
   * Shovel observers without drawer updates. Amount sets hasShovels; expiry toggles the bury-gold
   * boost badge and starts its count; state sets isBuryGoldEnabled. The badge lookup uses a safe
   * call, so a missing view is skipped.
   */
  private fun observeTheShovel() {
    itemsObserverHolder.shovelObserver.observeAmount(this, Observer {
      it ?: return@Observer
      hasShovels = it != 0
    })

    itemsObserverHolder.shovelObserver.observeExpirationTime(this, Observer {
      it ?: return@Observer
      // An expiry of 0 hides the badge with GONE, any other value shows it, and the value is
      // passed to countBuryGold either way.
      mainActivity.findViewById<BoostView>(R.id.boost_bury_gold)?.visibility =
        if (it == 0L) View.GONE else View.VISIBLE
      mainActivity.countBuryGold(it)
    })

    itemsObserverHolder.shovelObserver.observeState(this, Observer {
      isBuryGoldEnabled = it
    })
  }

  /**
   * Every non-null state first hides the loading view, so each request that showed it, such as
   * bury gold, ends here whatever the result.
   */
  private fun observeProfileViewModelStates() {
    profileViewModel.states.observe(this, Observer {
      it ?: return@Observer

      mainActivity.hideLoadingView()

      when (it) {
        is ProfileViewModel.MagnetActivatedState -> {
          audioPlayer.playActivatedItem()
        }
        is ProfileViewModel.BurySuccessState -> {
          mainActivity.findViewById<BoostView>(R.id.boost_bury_gold).text = getString(R.string.loading)
          audioPlayer.playActivatedItem()
          // The response's quest flag is paired with the bury-gold quest type.
          questReadyToCompleteObserver.update(Pair(it.response.isQuestReadyToComplete, FirebaseConstants.QUEST_TYPE_BURY_GOLD))
        }
        is ProfileViewModel.NotEnoughGoldState -> {
          dialogHelper.showInfoDialog(
            context,
            R.string.not_enough_gold,
            it.descriptionResId
          )
          audioPlayer.playReject()
        }
        is ProfileViewModel.NotEnoughShovelsState -> {
          dialogHelper.showInfoDialog(
            context,
            R.string.not_enough_shovels,
            R.string.not_enough_shovels_desc
          )
        }
        is ProfileViewModel.BuryGoldActiveState -> {
          dialogHelper.showInfoDialog(
            context,
            R.string.bury_gold_active,
            R.string.bury_gold_active_desc
          )
          audioPlayer.playReject()
        }
        is ErrorState -> {
          // Both toasts can show if the error carries an exception message and also a resource id.
          it.error?.localizedMessage?.let { showToast(it) }
          it.messageResId?.let { showToast(it) }
        }
      }
    })
  }

  private fun observeViewModelStates() {
    // View model states go to ViewModelStateObserver, which is given this fragment.
    viewModel.states.observe(this, ViewModelStateObserver(this))
  }

  private fun observeBuryViewModelStates() {
    // observeProfileViewModelStates handles every other state and hides the loading view; this
    // handler takes the one it leaves.
    profileViewModel.states.observe(this, Observer {
      it ?: return@Observer

      when (it) {
        is ProfileViewModel.NotEnoughBuryGoldState -> {
                dialogHelper.showInfoDialog(
                    context,
                    R.string.not_enough_phm,
                    it.descriptionResId
                )
              }
      }
    })
  }

  /**
   * Opens the shop, optionally focused on one item type through the shop_item_type argument. With
   * null, no arguments Bundle is set.
   */
  fun openShop(itemType: Int? = null) {
    val fragment = ShopFragment()
    itemType?.let {
      val args = Bundle().apply {
        putInt("shop_item_type", it)
      }
      fragment.arguments = args
    }
    showFragment(fragment, "shop")
  }

  /**
   * Updates the drawer, then sets questRemoved to 1 only for a count of 0. Null also sets it to 0,
   * so it counts as present. The list hides only when all six removed flags are 1; for example,
   * with shovels at 2 it stays visible.
   */
  internal fun observeClueAmount() {
    itemsObserverHolder.questBoostObserver.amountObserver.observe(this, Observer {
      it?.let {
        requireView().findViewById<ItemsDrawerView>(R.id.items_drawer).onQuestBoostAmountChanged(it)
      }
      if (it == 0) {
        mainActivity.questRemoved = 1
      } else {
        mainActivity.questRemoved = 0
      }
      // The same six-flag check runs in each amount observer, so whichever count changes last
      // decides the list's visibility.
      if (mainActivity.magnetRemoved == 1 &&
        mainActivity.keyRemoved == 1 &&
        mainActivity.spinRemoved == 1 &&
        mainActivity.charmRemoved == 1 &&
        mainActivity.shovelRemoved == 1 &&
        mainActivity.questRemoved == 1
      )
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.GONE
      else
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.VISIBLE
    })
  }

  private fun setupTransactionsButton() {
        requireView().findViewById<TextView>(R.id.button_transactions).apply {
            shrinkOnTouch()
            onClick {
                audioPlayer.playTap()
                showFragment(TransactionsFragment(), "transactions")
            }
        }
  }

  private fun setupOffersButton() {
    requireView().findViewById<ScaleButton>(R.id.button_offer).apply {
      shrinkOnTouch()
      onClick(OffersButtonClick(this, this@HomeFragment))
    }
  }

  private fun setupPhtChestButton() {
    requireView().findViewById<ScaleButton>(R.id.button_pht_chest).apply {
      shrinkOnTouch()
      onClick(PhtChestButtonClick(this, this@HomeFragment))
    }
  }

  private fun setupSecretButton() {
    requireView().findViewById<TextView>(R.id.button_secret_code).apply {
      shrinkOnTouch()
      onClick(SecretButtonClick(this, this@HomeFragment))
    }
  }

  private fun setupReferButton() {
    requireView().findViewById<TextView>(R.id.button_refer).apply {
      shrinkOnTouch()
      onClick(ReferButtonClick(this, this@HomeFragment))
    }
  }

  /**
   * Unlike the other text buttons here, deposit gets no shrink effect.
   */
  private fun setupDepositButton() {
    requireView().findViewById<TextView>(R.id.button_deposit).onClick {
      audioPlayer.playTap()
      showFragment(DepositFragment(), "deposit")
    }
  }

  /**
   * Same pattern as the clue observer, writing keyRemoved instead.
   */
  internal fun observeJaldazoKeyAmount() {
    itemsObserverHolder.jaldazoKeyAmountObserver.observe(this, Observer {
      it?.let {
        requireView().findViewById<ItemsDrawerView>(R.id.items_drawer).onJaldazoKeyAmountChanged(it)
      }
      if (it == 0) {
        mainActivity.keyRemoved = 1
      } else {
        mainActivity.keyRemoved = 0
      }
      if (mainActivity.magnetRemoved == 1 &&
        mainActivity.keyRemoved == 1 &&
        mainActivity.spinRemoved == 1 &&
        mainActivity.charmRemoved == 1 &&
        mainActivity.shovelRemoved == 1 &&
        mainActivity.questRemoved == 1
      )
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.GONE
      else
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.VISIBLE
    })
  }

  /**
   * Amount updates the drawer, hasShovels and shovelRemoved. Null updates return early, so they
   * never change the flag.
   */
  internal fun observeShovel() {
    itemsObserverHolder.shovelObserver.observeAmount(this, Observer {
      it ?: return@Observer
      requireView().findViewById<ItemsDrawerView>(R.id.items_drawer).onShovelAmountChanged(it)
      hasShovels = it != 0
      if (it == 0) {
        mainActivity.shovelRemoved = 1
      } else {
        mainActivity.shovelRemoved = 0
      }
      if (mainActivity.magnetRemoved == 1 &&
        mainActivity.keyRemoved == 1 &&
        mainActivity.spinRemoved == 1 &&
        mainActivity.charmRemoved == 1 &&
        mainActivity.shovelRemoved == 1 &&
        mainActivity.questRemoved == 1
      )
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.GONE
      else
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.VISIBLE
    })

    itemsObserverHolder.shovelObserver.observeExpirationTime(this, Observer {
      it ?: return@Observer
      mainActivity.findViewById<BoostView>(R.id.boost_bury_gold).visibility =
        if (it == 0L) View.GONE else View.VISIBLE
      mainActivity.countBuryGold(it)
    })

    // A bury-gold reward list opens the treasure screen as a crypto chest. The shovel state is set
    // to true first, the main music pauses, and the boost badge is hidden and stops pulsing.
    itemsObserverHolder.shovelObserver.observeBuryGold(this, Observer {
      it ?: return@Observer
      itemsObserverHolder.shovelObserver.updateState(true)
      audioPlayer.playStartChest()
      mainActivity.audioPlayer.pause()
      val fragment = TreasureFragment()
      val args = Bundle().apply {
        putParcelableArrayList("arg:treasureReward", it)
        putInt("arg:chestType", FirebaseConstants.CHEST_TYPE_CRYPTO)
      }
      fragment.arguments = args
      showFragment(fragment, "treasure")
      mainActivity.findViewById<BoostView>(R.id.boost_bury_gold).apply {
        visibility = View.GONE
        stopPulse()
      }
      mainActivity.hideLoadingView()
    })

    itemsObserverHolder.shovelObserver.observeState(this, Observer {
      isBuryGoldEnabled = it
    })
  }

  /**
   * Same six-flag pattern as the clue observer, writing magnetRemoved.
   */
  internal fun observeMagnetAmount() {
    itemsObserverHolder.magnetAmountObserver.observe(this, Observer {
      it?.let {
        requireView().findViewById<ItemsDrawerView>(R.id.items_drawer).onMagnetAmountChanged(it)
      }
      if (it == 0) {
        mainActivity.magnetRemoved = 1
      } else {
        mainActivity.magnetRemoved = 0
      }
      if (mainActivity.magnetRemoved == 1 &&
        mainActivity.keyRemoved == 1 &&
        mainActivity.spinRemoved == 1 &&
        mainActivity.charmRemoved == 1 &&
        mainActivity.shovelRemoved == 1 &&
        mainActivity.questRemoved == 1
      )
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.GONE
      else
        requireView().findViewById<RecyclerView>(R.id.recycler_items).visibility = View.VISIBLE
    })
  }

  /**
   * For store, sale, cave sign, rps and the boosted-spin text, the click action is passed as
   * loadBackground's second argument; the other buttons use onClick directly.
   */
  private fun setupButtons() {
        requireView().findViewById<ScaleButton>(R.id.button_store).apply {
            loadBackground(R.drawable.button_shop, ShopButtonAction(this, this@HomeFragment))
        }

        requireView().findViewById<ScaleButton>(R.id.button_sale).apply {
            loadBackground(R.drawable.button_sale, SaleButtonAction(this, this@HomeFragment))
        }

        requireView().findViewById<TextView>(R.id.button_trade).apply {
            shrinkOnTouch()
            onClick {
                showFragment(TradesFragment(), "trades")
                audioPlayer.playTap()
            }
        }

        requireView().findViewById<ScaleButton>(R.id.button_crypto_sign).apply {
            loadBackground(R.drawable.button_cave, ScrollButtonAction(this, this@HomeFragment))
        }

        requireView().findViewById<TextView>(R.id.button_pub).apply {
            shrinkOnTouch()
            onClick {
                showFragment(PubFragment(), "pub")
                audioPlayer.playTap()
            }
        }

        requireView().findViewById<ScaleButton>(R.id.button_rps).apply {
            loadBackground(R.drawable.button_rps, RpsButtonAction(this, this@HomeFragment))
        }

        // The rewarded video view reacts to its barrel tap rather than a plain click on the view.
        requireView().findViewById<RewardedVideoAdView>(R.id.view_rewarded_video_ad).apply {
            onBarrelClick(RewardedVideoAdCheck(this, this@HomeFragment))
        }

        requireView().findViewById<TextView>(R.id.button_leaderboard).apply {
            shrinkOnTouch()
            onClick(LeaderboardButtonClick(this@HomeFragment))
        }

        requireView().findViewById<TextView>(R.id.button_rate).apply {
            shrinkOnTouch()
            onClick(RateButtonClick(this, this@HomeFragment))
        }

        requireView().findViewById<TextView>(R.id.button_phm_games).apply {
            shrinkOnTouch()
            onClick {
                showFragment(PhmFragment(), "jaldazo")
                audioPlayer.playTap()
            }
        }

        requireView().findViewById<TextView>(R.id.button_captain).apply {
            shrinkOnTouch()
            onClick {
                showFragment(CaptainFragment(), "captain")
                audioPlayer.playTap()
            }
        }

        requireView().findViewById<TextView>(R.id.button_game_master).apply {
            shrinkOnTouch()
            onClick {
                showFragment(GameMasterFragment(), "game_master")
                audioPlayer.playTap()
            }
        }

        requireView().findViewById<TextView>(R.id.button_leaderboard3).apply {
            shrinkOnTouch()
            onClick(GooglePlayGamesButtonAction(this, this@HomeFragment))
        }

        requireView().findViewById<ScaleButton>(R.id.button_settings).apply {
            loadBackground(R.drawable.button_settings)
            onClick(SettingsButtonAction(this, this@HomeFragment))
        }

        requireView().findViewById<ScaleButton>(R.id.button_tutorial).apply {
            loadBackground(R.drawable.button_tutorial)
            onClick(TutorialButtonAction(this, this@HomeFragment))
        }

        // The wallets and badge images show the loading view before asking the view model for
        // their data.
        requireView().findViewById<AppCompatImageView>(R.id.image_wallets2).apply {
            load(R.drawable.button_wallets)
            shrinkOnTouch()
            onClick {
                mainActivity.showLoadingView()
                audioPlayer.playTap()
                viewModel.getPlayerWallets()
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.image_patch_badges2).apply {
            load(R.drawable.button_pbt)
            shrinkOnTouch()
            onClick {
                mainActivity.showLoadingView()
                audioPlayer.playTap()
                viewModel.getStickers()
            }
        }

        requireView().findViewById<ScaleButton>(R.id.button_bury_gold2).apply {
            loadBackground(R.drawable.button_shovel)
            onClick(BuryGoldButtonAction(this, this@HomeFragment))
        }

        // Safe call: if the boosted-spin text is absent from the layout, this setup is skipped.
        requireView().findViewById<TextView>(R.id.text_home_double)?.apply {
            shrinkOnTouch()
            loadBackground(R.drawable.background_boosted_spins, SpinBoostButtonAction(this, this@HomeFragment))
        }
    }


    /**
     * The wheel responds to taps only while spinning is false. The count, boost text and arrow are
     * made visible, then the wheel image is set.
     */
    private fun setupSpinButtons() {
    requireView().findViewById<ImageView>(R.id.image_home_wheel).onClick {
      if (!spinning) {
        spin()
      }
    }
    requireView().findViewById<TextView>(R.id.text_home_spins).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.text_home_double).visibility = View.VISIBLE
    requireView().findViewById<ImageView>(R.id.image_arrow_up).visibility = View.VISIBLE
    setWheelBG()
  }

  /**
   * After 2000 ms, hides the loading label and picks the wheel image from VIP and game master
   * status. VIP only gives wheel_4 boosted or wheel_2 otherwise; game master, with or without VIP,
   * gives wheel_6 or wheel_3; neither gives wheel_2 or wheel_0.
   */
  internal fun setWheelBG() {
    delay(2000) {
      requireView().findViewById<TextView>(R.id.text_wheel_loading).visibility = View.GONE

      when {
        mainActivity.vipStatus && !mainActivity.gameMasterStatus -> when {
          isBoosted -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_4)
          else -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_2)
        }
        mainActivity.vipStatus && mainActivity.gameMasterStatus -> when {
          isBoosted -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_6)
          else -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_3)
        }
        !mainActivity.vipStatus && mainActivity.gameMasterStatus -> when {
          isBoosted -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_6)
          else -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_3)
        }
        else -> when {
          isBoosted -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_2)
          else -> requireView().findViewById<ImageView>(R.id.image_home_wheel).load(R.drawable.button_wheel_0)
        }
      }
    }
  }

  /**
   * Locks the wheel and back press and shows loading before requesting one spin; restoreViews and
   * restoreColors undo these.
   */
  private fun spin() {
    spinning = true
    mainActivity.backPressEnabled = false
    mainActivity.showLoadingView()

    viewModel.getWheelSpins(1)
  }

  internal fun spinWheel(response: SpinResponse) {
    audioPlayer.playSpin()

    // Counts the spin toward the ad count that shouldShowAd checks in restoreViews.
    viewModel.incrementAdsCount()

    // Rotation is reset to 0 so each spin starts from the same angle. The target is 30 turns plus
    // response.value; for example, a value of 45 gives 10845 degrees and stops at 45 degrees.
    requireView().findViewById<ImageView>(R.id.image_home_wheel).rotation = 0f
    rotateAnimation = ObjectAnimator.ofFloat(
      requireView().findViewById<ImageView>(R.id.image_home_wheel), "rotation",
      ROTATION_STEP * 360f + response.value
    )
    rotateAnimation?.apply {
      duration = ANIMATION_DURATION
      // Decelerates so the wheel slows down toward its landing angle over the 3000 ms.
      interpolator = DecelerateInterpolator()
      // rewardState runs only when the animation ends, and onDestroy removes this listener.
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          rewardState(response)
        }
      })
      start()
    }
  }
  /**
   * Chooses gold or PHT from status and the value of g. Each status has four values credited as
   * gold; any other value is added to the PHT balance. For example, with neither VIP nor game
   * master, a g of 20 on a gold text of 100 updates the balance to 120.0.
   */
  fun rewardState(response: SpinResponse) {
    when {
      !mainActivity.vipStatus && !mainActivity.gameMasterStatus -> when (response.g) {
        20, 15, 30, 40 -> {
          val goldValue = mainActivity.findViewById<TextView>(R.id.gold_text_view).text.toString().toDouble()
          mainActivity.updateGoldBalance(goldValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_gold)
          audioPlayer.smallWin()
        }
        else -> {
          val phtValue = mainActivity.findViewById<TextView>(R.id.phm_text_view).text.toString().toDouble()
          mainActivity.updatePhtBalance(phtValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_phm)
          audioPlayer.bigWin()
        }
      }
      // The VIP-only gold values are each double the base set.
      mainActivity.vipStatus && !mainActivity.gameMasterStatus -> when (response.g) {
        40, 30, 60, 80 -> {
          val goldValue = mainActivity.findViewById<TextView>(R.id.gold_text_view).text.toString().toDouble()
          mainActivity.updateGoldBalance(goldValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_gold)
          audioPlayer.smallWin()
        }
        else -> {
          val phtValue = mainActivity.findViewById<TextView>(R.id.phm_text_view).text.toString().toDouble()
          mainActivity.updatePhtBalance(phtValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_phm)
          audioPlayer.bigWin()
        }
      }
      // The game-master-only gold values are each triple the base set.
      mainActivity.gameMasterStatus && !mainActivity.vipStatus -> when (response.g) {
        60, 45, 90, 120 -> {
          val goldValue = mainActivity.findViewById<TextView>(R.id.gold_text_view).text.toString().toDouble()
          mainActivity.updateGoldBalance(goldValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_gold)
          audioPlayer.smallWin()
        }
        else -> {
          val phtValue = mainActivity.findViewById<TextView>(R.id.phm_text_view).text.toString().toDouble()
          mainActivity.updatePhtBalance(phtValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_phm)
          audioPlayer.bigWin()
        }
      }
      else -> when (response.g) {
        // Reached when both VIP and game master hold: the gold values are five times the base set.
        100, 75, 150, 200 -> {
          val goldValue = mainActivity.findViewById<TextView>(R.id.gold_text_view).text.toString().toDouble()
          mainActivity.updateGoldBalance(goldValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_gold)
          audioPlayer.smallWin()
        }
        else -> {
          val phtValue = mainActivity.findViewById<TextView>(R.id.phm_text_view).text.toString().toDouble()
          mainActivity.updatePhtBalance(phtValue + response.g)
          requireView().findViewById<TextView>(R.id.text_wheel_win).setDrawableStart(R.drawable.ic_phm)
          audioPlayer.bigWin()
        }
      }
    }

        // The win text is made fully opaque, filled with g and animated; restoreViews sets its
        // alpha back to 0.
        requireView().findViewById<TextView>(R.id.text_wheel_win).alpha = 1F
        requireView().findViewById<TextView>(R.id.text_wheel_win).text = getString(R.string.spinreward).format(response.g)
        requireView().findViewById<TextView>(R.id.text_wheel_win).startAnimation(AnimationUtils.loadAnimation(context, R.anim.goldreward))

        // XP from the response is passed on, and the balance observer is restarted after the local
        // balance update.
        mainActivity.onTotalExperienceChanged(response.xp.toLong())
        mainActivity.startBalanceObserver()

        // The views unlock 700 ms after the reward is shown.
        delay(700) {
            restoreViews()
        }

        // The response's quest flag is paired with the spin-the-wheel quest type.
        questReadyToCompleteObserver.update(Pair(response.isQuestReadyToComplete, FirebaseConstants.QUEST_TYPE_SPIN_THE_WHEEL))
    }

  /**
   * Hides the win text, re-enables back press, clears spinning through restoreColors, and shows an
   * interstitial when shouldShowAd returns true.
   */
  internal fun restoreViews() {
        requireView().findViewById<TextView>(R.id.text_wheel_win)?.alpha = 0.0F
        mainActivity.backPressEnabled = true
        restoreColors()
        if (viewModel.shouldShowAd()) {
            adsHelper.showInterstitialAd()
        }
    }

  private fun restoreColors() {
    spinning = false
    // The countdown text is shown again only if it has content, so an empty timer stays hidden.
    if (requireView().findViewById<TextView>(R.id.text_home_timer).text != "")
      requireView().findViewById<TextView>(R.id.text_home_timer).visibility = View.VISIBLE
    setWheelBG()
  }

  /**
   * A timestamp of 0 starts no countdown. Otherwise server time is fetched, and
   * CountDownTimerSetup gets this fragment and the timestamp.
   */
  private fun setupCountDownTimer(timestamp: Long) {
    if (timestamp != 0L)
      viewModel.getServerTime(CountDownTimerSetup(this, timestamp))
  }

  internal fun noInternet() {
    dialogHelper.showInfoDialog(
      context,
      R.string.internet_connection_required,
      R.string.internet_connection_required_desc,
      null,
      false,
      NoInternetAction
    )
  }

  /**
   * Handles connectivity change broadcasts and shows the connection dialog only when no network is
   * available.
   */
  private var networkStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (!context.isNetworkAvailable())
        noInternet()
    }
  }

  override fun onStart() {
    super.onStart()
    // Registered on the application context in onStart and unregistered in onStop, so the two
    // calls must stay paired; unregistering a receiver that is not registered throws
    // IllegalArgumentException.
    mainActivity.applicationContext.registerReceiver(
      networkStatusReceiver,
      IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
    )
  }

  override fun onStop() {
    super.onStop()
    mainActivity.applicationContext.unregisterReceiver(networkStatusReceiver)
  }

  override fun onResume() {
    super.onResume()
    // Passes resume and pause through to adsHelper with the host activity.
    adsHelper.onResume(activity)
  }

  override fun onPause() {
    super.onPause()
    adsHelper.onPause(activity)
  }

  /**
   * Cancels timers and drops the spin animator's listener so rewardState cannot run on a destroyed
   * view, then passes destroy to adsHelper.
   */
  override fun onDestroy() {
    super.onDestroy()
    timersHolder.cancelTimers()
    rotateAnimation?.apply {
      removeAllListeners()
    }
    adsHelper.onDestroy(activity)
  }

  internal fun setupVideoView(videoUrl: String) {
    // The id is extracted before initializing because the success callback reads the videoId
    // field. On failure the thumbnail is left empty.
    videoId = extractYouTubeVideoId(videoUrl)
    requireView().findViewById<YouTubeThumbnailView>(R.id.youtube_video_view)
      .initialize("YOUR_YOUTUBE_API_KEY",
        object : YouTubeThumbnailView.OnInitializedListener {
          override fun onInitializationSuccess(
            youTubeThumbnailView: YouTubeThumbnailView,
            youTubeThumbnailLoader: YouTubeThumbnailLoader
          ) {
            youTubeThumbnailLoader.setVideo(videoId)
            // The listener is given the loader so it can act on it once the thumbnail loads.
            youTubeThumbnailLoader.setOnThumbnailLoadedListener(ThumbnailReleaseListener(youTubeThumbnailLoader))
          }

          override fun onInitializationFailure(
            youTubeThumbnailView: YouTubeThumbnailView,
            youTubeInitializationResult: YouTubeInitializationResult
          ) {
          }
        })
  }

  /**
   * Hides both the video thumbnail and the tutorial button with GONE, freeing their space.
   */
  internal fun hideVid() {
    requireView().findViewById<YouTubeThumbnailView>(R.id.youtube_video_view).visibility =
      View.GONE
    requireView().findViewById<ScaleButton>(R.id.button_tutorial).visibility = View.GONE
  }

  /**
   * A lookbehind finds watch?v=, /videos/ or embed/, then the match takes everything up to the
   * first #, & or ?. For example, text ending in watch?v=abc123&t=10 gives abc123.
   * CASE_INSENSITIVE lets upper-case markers match too, and no match returns an empty string.
   */
  private fun extractYouTubeVideoId(youtubeUrl: String): String {
    val pattern = Pattern.compile(
      "(?<=watch\\?v=|/videos/|embed/)[^#&?]*",
      Pattern.CASE_INSENSITIVE
    )
    val matcher = pattern.matcher(youtubeUrl)
    return if (matcher.find()) {
      matcher.group()
    } else
      ""
  }

  /**
   * Loading shows first. An empty amount shows a toast and hides loading without sending a
   * request; otherwise the tag, amount and badge view go to sellBadge.
   */
  private fun sellListener() {
    patchBadgesView.onItemSellListener = object : PatchBadgesView.OnItemSellListener {
      override fun onSell(tag: String, amount: String, view: PatchBadgeView) {
        mainActivity.showLoadingView()
        if (amount.isEmpty()) {
          showToast("Enter an amount to sell.")
          mainActivity.hideLoadingView()
        } else {
          viewModel.sellBadge(tag, amount, view)
        }
      }
    }
  }
}

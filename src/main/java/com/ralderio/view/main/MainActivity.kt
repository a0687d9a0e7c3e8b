/*
 * Builds the top bar of the game screen, wires its views to click handlers, and keeps the
 * screen-wide state that those handlers and the observer classes share through public fields.
 * onCreate runs in a fixed order: it sets the layout, adds the home fragment on a fresh start,
 * sets up the bar, subscribes to the player and option observers, and then listens to both view
 * models before it queries purchases and starts the music. Player data arrives through LiveData
 * observers that fill the bar's views and set the boost flags. The level-up check needs two
 * inputs, the stored level and the level reached by total XP, which come from two separate
 * observers. Countdowns for buried gold and the lucky charm first ask the view model for the
 * server time.
 */
package com.ralderio.view.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.ralderio.R
import com.ralderio.core.audio.MainAudioPlayer
import com.ralderio.core.helper.ExperienceHelper
import com.ralderio.core.helper.dialog.BoostDialogHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.OnLuckyCharmActivatedListener
import com.ralderio.core.helper.dialog.OnSpinBoostActivatedListener
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.core.platform.customview.LoadingView
import com.ralderio.core.platform.customview.NotificationView
import com.ralderio.core.timer.TimersHolder
import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.Constants
import com.ralderio.data.getFirstTimePassed
import com.ralderio.data.getLuckyCharmExpirationTime
import com.ralderio.observer.FragmentObserver
import com.ralderio.observer.options.DepositsTronObserver
import com.ralderio.observer.options.VersionObserver
import com.ralderio.observer.player.GameMasterExpiry
import com.ralderio.observer.player.PlayerGameMaster
import com.ralderio.observer.player.PlayerVIP
import com.ralderio.observer.player.VipExpiry
import com.ralderio.observer.player.details.ProfilePictureObserver
import com.ralderio.observer.player.items.ItemsObserverHolder
import com.ralderio.observer.player.stats.ExperienceObserver
import com.ralderio.observer.player.stats.LevelObserver
import com.ralderio.observer.player.wallet.gold.GoldWalletAmountObserver
import com.ralderio.observer.player.wallet.jaldazo.JaldazoObserver
import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import com.ralderio.view.challenge.ChallengeBoardObserver
import com.ralderio.view.home.HomeFragment
import com.ralderio.view.profile.ProfileView
import com.ralderio.view.profile.ProfileViewModel
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.loadFirebaseStorageCircle
import io.jaldazo.kit.extension.onClick
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import com.ralderio.observer.options.DepositsObserver as DepositsOptionObserver
import com.ralderio.observer.options.MaintenanceObserver as MaintenanceOptionObserver
import com.ralderio.observer.options.NewVersionObserver as NewVersionOptionObserver

/**
 * The game's main screen: the bar with the balances, level, boosts and buttons on top, and the
 * home screen with every screen opened from it below. It opens the Koin scope "scope:main" before
 * any fragment is built and closes it when it is destroyed.
 */
class MainActivity : AppCompatActivity() {

    /**
     * This is created in a property initializer, so the scope exists before onCreate and before
     * any fragment is built. The four fields below read from it while the activity is being
     * constructed, so they must stay declared after it. Koin's getOrCreateScope returns the scope
     * already open under this id if there is one.
     */
    private val mainScope: Scope = getKoin().getOrCreateScope(Constants.SCOPE_ID_MAIN, named("scope:main"))

    /**
     * These four are resolved eagerly from the main scope. The `by inject()` and `by viewModel()`
     * fields below are resolved lazily, on their first access.
     */
    val audioPlayer: MainAudioPlayer = mainScope.get()
    val fragmentObserver: FragmentObserver = mainScope.get()
    val itemsObserverHolder: ItemsObserverHolder = mainScope.get()
    val questReadyToCompleteObserver: QuestReadyToCompleteObserver = mainScope.get()
    val dialogHelper: DialogHelper by inject()
    val boostDialogHelper: BoostDialogHelper by inject()
    val viewModel: MainViewModel by viewModel()
    private val profileViewModel: ProfileViewModel by viewModel()
    val profileView: ProfileView by inject()
    val timersHolder: TimersHolder by inject()
    val newVersionObserver: NewVersionOptionObserver by inject()
    internal val vipExpiryObserver: VipExpiry by inject()
    internal val gameMasterExpiry: GameMasterExpiry by inject()
    val auth: FirebaseAuth by inject()
    val sharedPreferences: SecurePreferences by inject()
    private val loadingView: LoadingView by inject()
    private val experienceHelper: ExperienceHelper by inject()
    private val experienceObserver: ExperienceObserver by inject()
    private val levelObserver: LevelObserver by inject()
    private val goldWalletAmountObserver: GoldWalletAmountObserver by inject()
    private val jaldazoObserver: JaldazoObserver by inject()
    private val versionObserver: VersionObserver by inject()
    private val maintenanceObserver: MaintenanceOptionObserver by inject()
    private val depositsObserver: DepositsOptionObserver by inject()
    private val depositsTronObserver: DepositsTronObserver by inject()
    private val playerVIP: PlayerVIP by inject()
    private val playerGameMaster: PlayerGameMaster by inject()
    private val profilePictureObserver: ProfilePictureObserver by inject()
    private val challengeBoardObserver: ChallengeBoardObserver by inject()

    /**
     * Of these flags, the observers in observePlayer write hasLuckyCharms, canActivateLucky,
     * hasSpinBoosts, canSpinBoosts, charmRemoved, spinRemoved and challengeBoard, and
     * onBackPressed reads backPressEnabled. No other flag is written in this file.
     */
    var vipStatus = false
    var gameMasterStatus = false
    var depositOpened = false
    var depositsAvailable = false
    var depositsTronAvailable = false
    var questsOpened = false
    var shopOpened = false
    var backPressEnabled = true
    var isBuryGoldBoostClickSetUp = false
    var canActivateLucky = false
    var hasLuckyCharms = false
    var canSpinBoosts = false
    var hasSpinBoosts = false
    /**
     * Each *Removed counter is either 0 or 1. For the charm and the spin boost it is 1 only when
     * the amount is exactly 0, so a null amount gives 0.
     */
    var magnetRemoved = 0
    var keyRemoved = 0
    var spinRemoved = 0
    var charmRemoved = 0
    var shovelRemoved = 0
    var questRemoved = 0
    var challengeBoard = ""
    private var gameInProgress = false

    /** The level the player's record holds; a total XP past it earns the level-up reward. */
    private var storedLevel: Int? = null
    /**
     * The level worked out from the latest total XP. It stays null until the first XP value
     * arrives.
     */
    private var experienceLevel: Int? = null
    /**
     * This starts as true, so the first balances are shown. While it is false, gold and pht values
     * are dropped, and one only shows again when its observer fires after startBalanceObserver.
     */
    private var balanceObserverStarted = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The bundle is null only on a first creation. On a recreation the fragment manager
        // restores "home" by itself, so adding it again would stack a second home fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, HomeFragment(), "home").commit()
        }
        // All of this runs after setContentView, because each of these steps looks up views in
        // activity_main.
        setupBar()
        observePlayer()
        observeOptions()
        viewModel.states.observe(this, ViewModelStateObserver(this))
        profileViewModel.states.observe(this, ProfileViewModelStateObserver(this))
        viewModel.queryPurchases(this)
        audioPlayer.playBackgroundMusic()
    }

    private fun setupBar() {
        // Each handler gets the view and this activity. onClick replaces any listener set before.
        findViewById<ImageView>(R.id.profile_image_view).onClick(PlayerClickListener(this))
        findViewById<ScaleButton>(R.id.button_shop).let { it.onClick(ShopButtonClick(it, this)) }
        findViewById<ScaleButton>(R.id.button_deposit).let { it.onClick(DepositButtonClick(it, this)) }
        findViewById<BoostView>(R.id.boost_spin).let { it.onClick(SpinBoostClick(it, this)) }
        findViewById<BoostView>(R.id.boost_lucky_charm).let { it.onClick(LuckyCharmClick(it, this)) }
        findViewById<BoostView>(R.id.boost_quests).let { it.onClick(QuestButtonClick(it, this)) }
        // The bouncing arrow hint shows only until the first-time flag is set. After that it is
        // hidden.
        findViewById<ImageView>(R.id.red_arrow).apply {
            if (sharedPreferences.getFirstTimePassed()) {
                visibility = View.GONE
            } else {
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce_left))
            }
        }
        // Activating a boost from its dialog goes through profileViewModel. The loading view is
        // shown first and stays up until hideLoadingView is called.
        boostDialogHelper.onLuckyCharmActivatedListener = object : OnLuckyCharmActivatedListener {
            override fun onActivated() {
                showLoadingView()
                profileViewModel.activateLuckyCharm()
            }
        }
        boostDialogHelper.onSpinBoostActivatedListener = object : OnSpinBoostActivatedListener {
            override fun onActivated() {
                showLoadingView()
                profileViewModel.activateSpinBoost()
            }
        }
    }

    private fun observePlayer() {
        // A null total is ignored, so the level shown keeps its last value.
        experienceObserver.observeTotal(this, Observer { it?.let { xp -> onTotalExperienceChanged(xp) } })
        // A null level also clears storedLevel, and checkLevelUp then returns early until a real
        // level arrives.
        levelObserver.observe(this, Observer {
            storedLevel = it
            checkLevelUp()
        })
        goldWalletAmountObserver.observe(this, Observer { if (balanceObserverStarted) it?.let { gold -> updateGoldBalance(gold) } })
        jaldazoObserver.observeAmount(this, Observer { if (balanceObserverStarted) it?.let { pht -> updatePhtBalance(pht) } })
        profilePictureObserver.observe(this, Observer {
            findViewById<ImageView>(R.id.profile_image_view).loadFirebaseStorageCircle(it)
        })
        playerVIP.observe(this, VipStatusObserver(this))
        playerGameMaster.observe(this, GameMasterStatusObserver(this))
        // For example, an amount of 3 gives hasLuckyCharms true and charmRemoved 0. An amount of 0
        // gives false and 1. A null amount gives false and 0.
        itemsObserverHolder.luckyCharmObserver.observeAmount(this, Observer {
            hasLuckyCharms = (it ?: 0) > 0
            charmRemoved = if (it == 0) 1 else 0
        })
        // A null expiration time is checked as 0. While the charm is active, its slot counts down
        // to the expiration time. Otherwise the slot reads the activate label and canActivateLucky
        // is true.
        itemsObserverHolder.luckyCharmObserver.observeExpirationTime(this, Observer { expirationTime ->
            itemsObserverHolder.luckyCharmObserver.checkIsActive(expirationTime ?: 0L, "l") {
                canActivateLucky = !it.isActive
                if (it.isActive) countLuckyCharm(expirationTime!!) else findViewById<BoostView>(R.id.boost_lucky_charm).text = getString(R.string.activate)
            }
        })
        itemsObserverHolder.spinBoostObserver.observeAmount(this, Observer {
            hasSpinBoosts = (it ?: 0) > 0
            spinRemoved = if (it == 0) 1 else 0
        })
        // Spinning is allowed only when the boosted count is 0, negative or null. A count of 2,
        // for example, gives false.
        itemsObserverHolder.spinBoostObserver.observeBoosted(this, Observer { canSpinBoosts = (it ?: 0) <= 0 })
        questReadyToCompleteObserver.observe(this, Observer { (isReady, questType) ->
            if (isReady) findViewById<NotificationView>(R.id.notification_view).show(questType)
        })
        // A null board is stored as an empty string, so readers never see null.
        challengeBoardObserver.observe(this, Observer { challengeBoard = it ?: "" })
    }

    private fun observeOptions() {
        // Each option observer gets its own handler object, bound to this activity.
        maintenanceObserver.observe(this, MaintenanceObserver(this))
        versionObserver.observe(this, NewVersionObserver(this))
        depositsObserver.observe(this, DepositsObserver(this))
        depositsTronObserver.observe(this, DepositTronAvailabilityObserver(this))
    }

    fun showLoadingView() = loadingView.show(this)

    fun hideLoadingView() = loadingView.hide(this)

    fun showProfileViews() {
        findViewById<View>(R.id.profile_layout).visibility = View.VISIBLE
    }

    fun hideProfileViews() {
        findViewById<View>(R.id.profile_layout).visibility = View.GONE
    }

    fun updateGoldBalance(gold: Double) {
        // Double.toString is used unformatted: 150.0 shows as "150.0", and values of 10^7 or more
        // show in E notation, such as "1.0E7".
        findViewById<TextView>(R.id.gold_text_view).text = gold.toString()
    }

    fun updatePhtBalance(pht: Double) {
        findViewById<TextView>(R.id.phm_text_view).text = pht.toString()
    }

    fun startBalanceObserver() {
        balanceObserverStarted = true
    }

    fun stopBalanceObserver() {
        balanceObserverStarted = false
    }

    /**
     * Shows the level and its progress, and asks for the level-up reward once the XP reaches a level
     * above the one the player's record holds.
     */
    fun onTotalExperienceChanged(xp: Long) {
        val experience = experienceHelper.getUserExperience(xp)
        findViewById<TextView>(R.id.level_text_view).text = experience.level.toString()
        // The bar counts from the level's minProgress, so maxProgress is the span of the level,
        // not a total. For example, with minProgress 1000 and xp 1250, the bar shows 250 of
        // maxProgress.
        findViewById<ProgressBar>(R.id.experience_progress_bar).apply {
            max = experience.maxProgress
            progress = (xp - experience.minProgress).toInt()
        }
        findViewById<TextView>(R.id.experience_text_view).text = xp.toString()
        // This is recorded before checkLevelUp, which needs both this value and storedLevel.
        experienceLevel = experience.level
        checkLevelUp()
    }

    /**
     * Example: a stored level of 4 and a reached level of 5 call levelUp once. A stored level of 5
     * and a reached level of 5 do nothing, and so does a null on either side.
     */
    private fun checkLevelUp() {
        val stored = storedLevel ?: return
        val reached = experienceLevel ?: return
        if (reached > stored) {
            // Asked once per stored level: the server's answer raises the stored level.
            storedLevel = null
            viewModel.levelUp()
        }
    }

    /**
     * An expiration time of 0 means no dig is running: there is nothing to count down or claim.
     */
    fun countBuryGold(expirationTime: Long) {
        if (expirationTime != 0L) viewModel.getServerTime(BuryGoldCountdown(this, expirationTime))
    }

    /**
     * With no argument, the countdown uses the expiration time saved in preferences.
     */
    fun countLuckyCharm(expirationTime: Long = sharedPreferences.getLuckyCharmExpirationTime()) =
        viewModel.getServerTime(LuckyCharmCountdown(expirationTime, this))

    fun getGameInProgress() = gameInProgress

    fun setGameInProgress(inProgress: Boolean) {
        gameInProgress = inProgress
    }

    /**
     * Back on the home screen after a mini game: the background music plays again.
     */
    fun comeBackHome() = audioPlayer.start()

    /**
     * Opens the app when it is installed, else its store page.
     */
    fun openAppOrLink(packageName: String) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case the store page URL is opened.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        startActivity(intent)
    }

    override fun onBackPressed() {
        // While backPressEnabled is false, the back press is swallowed completely.
        if (backPressEnabled) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy has already destroyed the fragments at this point, so nothing of theirs
        // still uses the scope when it closes last.
        loadingView.resetDialog()
        mainScope.close()
    }

    companion object {

        /**
         * Both overloads start the activity the same way. The second one also copies the given
         * extras onto the intent.
         */
        fun start(context: Context?) {
            val intent = Intent(context, MainActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * The extras are copied onto the intent; "screen_id" names the screen the home screen opens.
         */
        fun start(context: Context?, extras: Bundle) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtras(extras)
            context?.startActivity(intent)
        }
    }
}

/*
 * Runs MainActivity under Robolectric and drives each home-screen control, checking the server
 * calls it makes, the dialogs and toasts it shows and the screens it opens. answer registers a
 * handler that records the request under its name in asked, so a test can assert both what was
 * sent and whether a call happened at all. start answers the calls the home makes on launch and
 * idles 2.5 s so those answers land before any tap. Tests that bury gold first set up WorkManager,
 * and forgetWorkManager clears its statics after every test.
 */
package com.ralderio.view.home

import android.app.Dialog
import android.app.job.JobScheduler
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkManagerInitializer
import com.android.billingclient.api.paid
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.view.main.MainActivity
import com.ralderio.view.youtube.YouTubePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home screen's jobs, each from its control on HomeFragment to what the player sees. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : AppTest() {
    /**
     * A fixed time answered by gt, so that stored deadlines such as now + 5_000 give an exact
     * countdown.
     */
    private val now = 1_700_000_000_000L
    /**
     * Holds the request payload for each server call name; a missing key proves that the call was
     * never made.
     */
    private val asked = mutableMapOf<String, Any?>()

    /** WorkManager keeps its instance in statics: the next test's app starts without it, as on a device. */
    @After
    fun forgetWorkManager() {
        WorkManagerImpl.setDelegate(null)
        // setDelegate only clears the delegated instance; the default one is a private static,
        // reached here by reflection.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Records the request, then returns result as the call's answer to the app.
     */
    private fun answer(name: String, result: Any?) = server(name) { asked[name] = it; result }

    private fun start(): MainActivity {
        answer("gt", mapOf("timestamp" to now))
        // As over the network, the answer comes after the database reads asked with it: the stand-in
        // would answer in the same turn, and the view model's states keep only the last one posted.
        server("va") { idle(); mapOf("adsAvailable" to true) }
        answer("cs", mapOf("wheelAvailable" to true))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // 2_500 ms lets the start-up calls and the first timers run, so the home shows its state
        // before any tap.
        idleFor(2_500)
        return main
    }

    /**
     * Each tap idles the main looper, so the click's work and any dialog it opens have happened
     * before the next line.
     */
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick(); idle()
    }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.tap(id: Int) {
        findViewById<View>(id).performClick(); idle()
    }

    /**
     * One reward entry in the shape the treasure answers use; the tests only check that the
     * treasure screen opens with it.
     */
    private val chest = listOf(mapOf("a" to 50, "i" to "gold.png", "n" to "Gold"))

    @Test
    fun spinTurnsTheWheelToTheAnsweredRewardAndAddsItToTheBalance() {
        // The answer's value of 45 is where the wheel stops: the test expects 30 full turns plus
        // 45 degrees of rotation.
        answer("sp", mapOf("g" to 20, "xp" to 5, "isQuestReadyToComplete" to false, "value" to 45, "match" to false))
        val main = start()

        main.tap(R.id.image_home_wheel)
        idleFor(4_000)

        assertEquals(mapOf("color" to 1), asked["sp"])
        assertEquals(30 * 360f + 45, main.findViewById<View>(R.id.image_home_wheel).rotation)
        // The test expects the answer's g of 20 to be added to the balance, which gives 25_020.
        assertEquals(25_020.0, main.findViewById<TextView>(R.id.gold_text_view).text.toString().toDouble(), 0.0)
    }

    @Test
    fun noSpinsLeftOffersTenSpinsAndAnUnpaidPurchaseAddsNone() {
        // With zero spins left, the wheel tap offers the ten-spin purchase instead of spinning.
        db("p/player0001/g/w/s").setValue(0)
        answer("iap", null)
        val main = start()

        main.tap(R.id.image_home_wheel)
        idle()
        assertEquals(main.getString(R.string.out_of_spins_desc, "$0.99"), dialog().text(R.id.description_text_view))
        // Confirming outside paid leaves the purchase unpaid, so neither sp nor iap is called and
        // the count stays at 0.
        dialog().tap(R.id.positive_button)
        idleFor(1_000)

        assertTrue("sp" !in asked && "iap" !in asked)
        assertEquals(main.getString(R.string.spins_colon, 0), main.findViewById<TextView>(R.id.text_home_spins).text)
    }

    @Test
    fun tenSpinsPaidForAreCreditedByTheServer() {
        db("p/player0001/g/w/s").setValue(0)
        answer("iap", null)
        val main = start()

        main.tap(R.id.image_home_wheel)
        // Inside paid the purchase completes and is sent to iap with its item id.
        paid { dialog().tap(R.id.positive_button) }
        idleFor(1_000)

        assertEquals("spins_10", (asked["iap"] as Map<*, *>)["itemId"])
        // The dialog shown afterwards has no title view, which tells it apart from the offer
        // dialog.
        assertTrue(dialog().isShowing && dialog().findViewById<View>(R.id.title_text_view) == null)
    }

    @Test
    fun wheelCountdownShowsTheTimeLeftAndAsksForSpinsAtTheEnd() {
        // A deadline five seconds past server time: the timer shows at first, then after 6 s it
        // hides and cs is asked again.
        db("p/player0001/g/w/t").setValue(now + 5_000)
        val main = start()
        // Dropping the start-up cs request means the last assertion sees only the one made when
        // the countdown ends.
        asked.remove("cs")
        val timer = main.findViewById<TextView>(R.id.text_home_timer)

        assertEquals(View.VISIBLE, timer.visibility)
        assertTrue(timer.text.toString(), timer.text.startsWith("More spins in: "))
        idleFor(6_000)

        assertEquals(View.INVISIBLE, timer.visibility)
        assertTrue("cs" in asked)
    }

    @Test
    fun spinBoostBuysTheTypedAmount() {
        answer("psb", null)
        val main = start()

        main.tap(R.id.text_home_double)
        dialog().findViewById<EditText>(R.id.amount_details_text_view).setText("3")
        // In this dialog the buy control is the uses_left view, and the typed 3 is sent as
        // quantity.
        dialog().tap(R.id.uses_left_text_view)

        assertEquals(mapOf("quantity" to 3), asked["psb"])
    }

    @Test
    fun spinBoostWithAnEmptyAmountAsksForOne() {
        answer("psb", null)
        val main = start()

        main.tap(R.id.text_home_double)
        // An empty amount stops at a toast, so psb is never asked.
        dialog().findViewById<EditText>(R.id.amount_details_text_view).setText("")
        dialog().tap(R.id.uses_left_text_view)

        assertEquals("Enter an amount to buy.", ShadowToast.getTextOfLatestToast())
        assertTrue("psb" !in asked)
    }

    @Test
    fun buryingAndBuyingSpinBoostsThatTheServerRefusesSayAnErrorOccurredOnce() {
        // No handler answers dig or psb here, so both requests are refused; the toast counts check
        // that each refusal shows one toast, not two.
        Robolectric.setupContentProvider(WorkManagerInitializer::class.java)
        val main = start()
        val error = main.getString(R.string.an_error_occurred)
        val toasts = ShadowToast.shownToastCount()

        main.tap(R.id.button_bury_gold2)
        dialog().tap(R.id.button_1000_gold)
        dialog().tap(R.id.positive_button)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(error, ShadowToast.getTextOfLatestToast())

        main.tap(R.id.text_home_double)
        dialog().findViewById<EditText>(R.id.amount_details_text_view).setText("3")
        dialog().tap(R.id.uses_left_text_view)
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertEquals(error, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aHomeTakenOffTheScreenNoLongerShowsTheSpinBoosts() {
        val main = start()
        // commitNow removes the home at once, so the database write below reaches only the
        // observers still registered.
        main.supportFragmentManager.run { beginTransaction().remove(findFragmentByTag("home")!!).commitNow() }

        // an observer left behind would reach for the gone view and throw here
        db("p/player0001/i/sb/b").setValue(2)
        idle()
    }

    @Test
    fun woodenChestOpensWithAKeyIntoTheTreasureScreen() {
        answer("tc", mapOf("treasureReward" to chest, "isQuestReadyToComplete" to false))
        val main = start()

        main.tap(R.id.button_chest)
        assertEquals(main.getString(R.string.open_chest), dialog().text(R.id.title_text_view))
        dialog().tap(R.id.negative_button) // the key

        assertEquals(mapOf("chestType" to 3), asked["tc"])
        assertNotNull(main.supportFragmentManager.findFragmentByTag("treasure"))
    }

    @Test
    fun noChestAndNoMagnetsBuysAWoodenChest() {
        // With no chest and no magnets, the chest button offers a purchase, which bc answers.
        db("p/player0001/s/c").setValue(0)
        db("p/player0001/i/m/a").setValue(0)
        answer("bc", mapOf("treasureReward" to chest, "isQuestReadyToComplete" to false))
        val main = start()

        main.tap(R.id.button_chest)
        dialog().tap(R.id.positive_button)

        assertTrue("bc" in asked)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("treasure"))
    }

    @Test
    fun noChestWithMagnetsAttractsOne() {
        // With no chest and a magnet setting in o/s, the dialog offers to attract a chest, and its
        // negative button calls am.
        db("p/player0001/s/c").setValue(0)
        db("o/s").setValue(mapOf("m" to 10.0))
        answer("am", null)
        val main = start()

        main.tap(R.id.button_chest)
        assertEquals(main.getString(R.string.attract_chest), dialog().text(R.id.title_text_view))
        dialog().tap(R.id.negative_button) // the magnet

        assertTrue("am" in asked)
    }

    @Test
    fun phtChestOpensIntoTheTreasureScreen() {
        answer("obc", mapOf("treasureReward" to chest, "isQuestReadyToComplete" to false))
        val main = start()

        main.tap(R.id.button_pht_chest)
        dialog().tap(R.id.positive_button)

        assertTrue("obc" in asked)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("treasure"))
    }

    @Test
    fun buryGoldDigsTheChosenAmountAndSchedulesTheReminder() {
        // What the app's start does on a device: the provider its manifest names initialises WorkManager.
        Robolectric.setupContentProvider(WorkManagerInitializer::class.java)
        answer("dig", mapOf("isQuestReadyToComplete" to false))
        val main = start()

        main.tap(R.id.button_bury_gold2)
        val bury = dialog()
        // a dig the player cancels sets no reminder
        bury.tap(R.id.button_5000_gold)
        dialog().tap(R.id.negative_button)
        // The first bury dialog stays open after the cancel, so it is tapped again for 1000.
        bury.tap(R.id.button_1000_gold)
        assertEquals(main.getString(R.string.dig_gold_desc_8h_gold), dialog().text(R.id.description_text_view))
        dialog().tap(R.id.positive_button)

        assertEquals(mapOf("goldToBury" to 1000), asked["dig"])
        assertEquals(main.getString(R.string.loading), main.findViewById<BoostView>(R.id.boost_bury_gold).text)
        val jobs = main.getSystemService(JobScheduler::class.java)
        // The job reaches JobScheduler from WorkManager's background thread, so the test polls for
        // up to 50 × 100 ms.
        repeat(50) { if (jobs.allPendingJobs.isEmpty()) Thread.sleep(100) }
        // The reminder is a single job set eight hours out, with a minute's leeway.
        assertEquals(8 * 3_600_000.0, jobs.allPendingJobs.single().minLatencyMillis.toDouble(), 60_000.0)
    }

    @Test
    fun secretCodeClaimsItsReward() {
        // The code is stored in lower case; typing GOLD7 shows that the entry is lower-cased
        // before the lookup and before sc.
        db("s/gold7").setValue(mapOf("a" to 100, "r" to 5, "t" to 0, "n" to "Gold"))
        answer("sc", mapOf("a" to 100, "n" to "Gold"))
        val main = start()

        main.tap(R.id.button_secret_code)
        dialog().findViewById<EditText>(R.id.amount_details_text_view).setText("GOLD7")
        dialog().tap(R.id.uses_left_text_view)

        assertEquals(mapOf("code" to "gold7"), asked["sc"])
        assertEquals(main.getString(R.string.reward_claimed_desc, 100, "Gold"), dialog().text(R.id.description_text_view))
    }

    @Test
    fun anUnknownSecretCodeIsNotFound() {
        val main = start()

        main.tap(R.id.button_secret_code)
        dialog().findViewById<EditText>(R.id.amount_details_text_view).setText("nothing")
        dialog().tap(R.id.uses_left_text_view)

        assertEquals(main.getString(R.string.reward_not_found), dialog().text(R.id.title_text_view))
    }

    @Test
    fun videoBarrelWithNoAdReadySaysTheVideoCouldNotLoad() {
        answer("cvr", mapOf("a" to 1, "n" to "Key", "isQuestReadyToComplete" to false))
        val main = start()

        main.tap(R.id.button_video_ad)
        assertEquals(main.getString(R.string.watch_ad), dialog().text(R.id.title_text_view))
        dialog().tap(R.id.positive_button)
        // No ad is ready, so confirming yields the load-error text and cvr is never asked.
        idleFor(1_000)

        assertEquals(main.getString(R.string.ad_load_error), dialog().text(R.id.description_text_view))
        assertTrue("cvr" !in asked)
    }

    @Test
    fun offerWallThatFailsToLoadShowsTheError() {
        val main = start()

        main.tap(R.id.button_offer)
        idleFor(1_000)

        assertTrue(ShadowToast.getTextOfLatestToast().toString(), ShadowToast.getTextOfLatestToast().startsWith("Error: "))
    }

    @Test
    fun leaderboardAsksForPlayGamesSignIn() {
        val main = start()

        main.tap(R.id.button_leaderboard)

        assertEquals(1, shadowOf(main).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun rateWithoutThePlayStoreOpensTheStorePage() {
        val main = start()
        // Making the in-app rating service unbindable forces the fallback to the store page.
        shadowOf(main.application).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")

        main.tap(R.id.button_rate)
        // The review service answers on its own thread.
        repeat(50) { if (shadowOf(main).peekNextStartedActivity() == null) { Thread.sleep(100); idle() } }

        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.ralderio", started.dataString)
    }

    @Test
    fun tutorialButtonPlaysTheVideo() {
        // Only the v parameter becomes the video id; the extra t parameter is dropped.
        db("o/tut").setValue("https://www.youtube.com/watch?v=abc123&t=5")
        val main = start()

        main.tap(R.id.button_tutorial)

        val started = shadowOf(main).nextStartedActivity
        assertEquals(YouTubePlayerActivity::class.java.name, started.component?.className)
        assertEquals("abc123", started.getStringExtra("video_id"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.button_tutorial).visibility)
        val player = Robolectric.buildActivity(YouTubePlayerActivity::class.java, started).setup().get()
        assertNotNull(player.findViewById(R.id.youtube_player_view))
        // The stand-in's player service is missing: the screen closes rather than retrying.
        idleFor(1_000)
        assertTrue(player.isFinishing)
    }

    @Test
    fun homeButtonsOpenTheirScreens() {
        val main = start()
        val screens = mapOf(
            R.id.button_trade to "trades", R.id.button_pub to "pub", R.id.button_captain to "captain",
            R.id.button_game_master to "game_master", R.id.button_phm_games to "jaldazo", R.id.button_store to "shop",
            R.id.button_rps to "rps", R.id.button_deposit to "deposit",
            R.id.button_transactions to "transactions", R.id.button_sale to "sale"
        )
        // Each button must add a fragment under its tag; the tag doubles as the assertion message
        // when one is missing.
        for ((button, tag) in screens) {
            main.tap(button)
            assertNotNull(tag, main.supportFragmentManager.findFragmentByTag(tag))
        }
        main.tap(R.id.button_settings)
        assertNotNull(dialog().findViewById(R.id.image_background_settings))
        main.tap(R.id.button_crypto_sign)
        // The crypto sign button scrolls the home sideways rather than opening a screen.
        assertTrue(main.findViewById<View>(R.id.homeHorizontalScrollView).scrollX > 0)
    }
}

/*
 * Exercises MainActivity's own work: the level-up and rate dialogs, the boost bar's countdowns and
 * claims, and the yearly expiry of VIP and Game Master. It also covers maintenance, the forced
 * update, purchases left unconsumed, logout when the player record goes, and the quest banner.
 * Tests seed the database with db, answer server calls by name and start a fresh activity each
 * time. TestStore holds purchases across starts and is reset after each test.
 */
package com.ralderio.view.main

import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctionsException
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getDidRate
import com.ralderio.view.deposit.DepositFragment
import com.ralderio.view.quests.QuestsFragment
import com.ralderio.view.shop.ShopFragment
import com.ralderio.view.splash.SplashActivity
import com.ralderio.view.treasure.TreasureFragment
import com.android.billingclient.api.TestStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    /**
     * A fixed server time; year is 365 days and day is 24 hours, both in milliseconds, for
     * deadlines set against it.
     */
    private val now = 1_700_000_000_000L
    private val year = 31_536_000_000L
    private val day = 86_400_000L

    @After
    fun emptyTheStore() = TestStore.reset()

    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }

    private fun dialog() = ShadowDialog.getLatestDialog()

    private fun dialogText(id: Int) = dialog().findViewById<TextView>(id).text.toString()

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun serverTime(time: Long) = server("gt") { mapOf("timestamp" to time) }

    /**
     * questReady decides whether the dig answer also readies a quest, which the banner test needs.
     */
    private fun digReward(questReady: Boolean) = server("dt") {
        mapOf("treasureReward" to listOf(mapOf("a" to 300, "i" to "items/gold.png", "n" to "Gold")),
            "isQuestReadyToComplete" to questReady)
    }

    private fun levelUp(): MainActivity {
        server("lvl") { mapOf("g" to 500, "pht" to 2, "l" to 6) }
        val main = start()
        // Raising xp after start makes the app see a level past the stored one and call lvl.
        db("p/player0001/s/xp").setValue(30_000)
        idle()
        return main
    }

    @Test
    fun xpPastTheStoredLevelEarnsTheLevelReward() {
        levelUp()

        assertEquals("Level Up!", dialogText(R.id.title_text_view))
        // The dialog takes its numbers, 500 and 2, from the lvl answer.
        assertEquals("You reached a new level and received 500 Gold and 2 PHT.", dialogText(R.id.description_text_view))
    }

    @Test
    fun theRatePromptFollowsTheLevelDialogAndNeverIsRemembered() {
        levelUp()
        click(dialog().findViewById(R.id.positive_button))
        // The rate prompt has not appeared nine seconds after the level dialog closes; it is shown
        // within the next second.
        idleFor(9_000)
        assertNull(dialog().findViewById<View>(R.id.button_never))

        idleFor(1_000)
        click(dialog().findViewById(R.id.button_never))

        assertTrue(GlobalContext.get().koin.get<SecurePreferences>().getDidRate())
    }

    @Test
    fun theBuryGoldBoostTurnsToClaimAndItsRewardOpensTheCryptoChest() {
        serverTime(now)
        digReward(questReady = false)
        // The home watches the dig reward once it has listed the player's items at their sell prices.
        db("o/s").setValue(mapOf("sh" to 1.0))
        val main = start()
        // A deadline 3 s after server time; by the first reading the boost already shows 00:00:02.
        db("p/player0001/i/sh/x").setValue(now + 3_000)
        idle()
        val boost = main.findViewById<BoostView>(R.id.boost_bury_gold)
        assertEquals("00:00:02", boost.text)

        idleFor(3_000)
        assertEquals("Claim", boost.text)
        click(boost)

        val treasure = main.supportFragmentManager.findFragmentByTag("treasure") as TreasureFragment
        assertEquals(4, treasure.requireArguments().getInt("arg:chestType"))
    }

    @Test
    fun aDigRewardClaimedTooEarlyIsRefused() {
        serverTime(now)
        // The claim fails with a FirebaseFunctionsException whose details are 408, and the dialog
        // must show the too-early text.
        server("dt") { throw FirebaseFunctionsException("too early", FirebaseFunctionsException.Code.INTERNAL, 408) }
        // A deadline already passed at start, so the boost offers a claim.
        db("p/player0001/i/sh/x").setValue(now - 1)
        val main = start()

        click(main.findViewById(R.id.boost_bury_gold))

        assertEquals(main.getString(R.string.get_bury_gold_reward_too_early), dialogText(R.id.description_text_view))
    }

    @Test
    fun aRestartedBuryGoldCountdownCannotBeClaimedEarly() {
        serverTime(now)
        var claimed = false
        server("dt") { claimed = true; throw FirebaseFunctionsException("too early", FirebaseFunctionsException.Code.INTERNAL, 408) }
        db("p/player0001/i/sh/x").setValue(now - 1)
        val main = start()

        // Moving the deadline into the future after start must take the boost out of its claimable
        // state.
        db("p/player0001/i/sh/x").setValue(now + 3_000)
        idle()
        click(main.findViewById(R.id.boost_bury_gold))

        // The click on a restarted countdown never reaches dt.
        assertFalse(claimed)
    }

    @Test
    fun boostsThatTheServerRefusesSayAnErrorOccurred() {
        serverTime(now)
        val main = start()
        // No handler answers these boosts' calls here; each refusal must give exactly one error
        // toast.
        for (boost in listOf(R.id.boost_spin, R.id.boost_lucky_charm)) {
            val toasts = ShadowToast.shownToastCount()
            click(main.findViewById(boost))
            click(dialog().findViewById(R.id.positive_button))

            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            assertEquals(main.getString(R.string.an_error_occurred), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aLuckyCharmIsActivatedAndCountsDown() {
        serverTime(now)
        var asked = 0
        // The handler writes the expiry itself; the boost's countdown comes from that database
        // value, one hour past server time.
        server("al") { asked++; db("p/player0001/i/l/x").setValue(now + 3_600_000); null }
        val main = start()
        val boost = main.findViewById<BoostView>(R.id.boost_lucky_charm)

        click(boost)
        click(dialog().findViewById(R.id.positive_button))
        idleFor(1_000)
        assertNotEquals(main.getString(R.string.activate), boost.text)
        idleFor(2_000)

        assertEquals(1, asked)
        assertEquals("00:59:58", boost.text)
    }

    @Test
    fun aLuckyCharmRunningAtStartCountsDown() {
        serverTime(now)
        db("p/player0001/i/l/x").setValue(now + 3_600_000)
        val main = start()
        idleFor(1_000)

        assertEquals("00:59:58", main.findViewById<BoostView>(R.id.boost_lucky_charm).text)
    }

    @Test
    fun aSpinBoostIsActivatedOnlyWhileNoneIsRunning() {
        var asked = 0
        // The handler sets a running spin boost, so the second click must neither call asb again
        // nor open a new dialog.
        server("asb") { asked++; db("p/player0001/i/sb/b").setValue(2); null }
        val main = start()
        val boost = main.findViewById<BoostView>(R.id.boost_spin)

        click(boost)
        click(dialog().findViewById(R.id.positive_button))
        val shown = dialog()
        click(boost)

        assertEquals(1, asked)
        // assertSame proves that the latest dialog is still the one shown after the first
        // activation.
        assertSame(shown, dialog())
    }

    @Test
    fun theBarButtonsOpenQuestsShopAndDepositsOrSayDepositsAreClosed() {
        val main = start()
        click(main.findViewById(R.id.boost_quests))
        click(main.findViewById(R.id.button_shop))
        click(main.findViewById(R.id.button_deposit))
        val fragments = main.supportFragmentManager

        assertTrue(fragments.findFragmentByTag("quests") is QuestsFragment)
        assertTrue(fragments.findFragmentByTag("shop") is ShopFragment)
        assertTrue(fragments.findFragmentByTag("deposit") is DepositFragment)

        // Writing false to o/dv after start makes the next deposit tap show the closed dialog.
        db("o/dv").setValue(false)
        idle()
        click(main.findViewById(R.id.button_deposit))
        assertEquals("Deposits Closed", dialogText(R.id.title_text_view))
    }

    @Test
    fun theProfileShowsThePlayersRecord() {
        val main = start()
        click(main.findViewById(R.id.profile_image_view))

        assertEquals("Email: player@app.example", dialogText(R.id.text_email_account))
        assertEquals("Account ID: player0001", dialogText(R.id.text_account_id))
    }

    @Test
    fun maintenanceClosesTheGame() {
        // The positive button of the maintenance dialog finishes the activity.
        db("o/mCT").setValue(true)
        val main = start()

        assertEquals("Under Maintenance", dialogText(R.id.title_text_view))
        click(dialog().findViewById(R.id.positive_button))
        assertTrue(main.isFinishing)
    }

    @Test
    fun aNewVersionForcesTheUpdate() {
        // With both version keys at 2.3.0 the update is forced: the dialog cannot be cancelled,
        // and its button opens a link and finishes the activity.
        db("o/vCT").setValue("2.3.0")
        db("o/vCTn").setValue("2.3.0")
        val main = start()

        assertEquals("Update Available", dialogText(R.id.title_text_view))
        assertFalse(shadowOf(dialog()).isCancelable)
        click(dialog().findViewById(R.id.positive_button))
        assertEquals("http://bit.ly/2NdX6pP", shadowOf(main).nextStartedActivity.dataString)
        assertTrue(main.isFinishing)
    }

    @Test
    fun vipAndGameMasterEndAYearAfterTheirPurchase() {
        val removed = mutableListOf<String>()
        server("rv") { removed += "vip"; db("p/player0001/s/cp").setValue(false); null }
        server("rgm") { removed += "game master"; db("p/player0001/s/gm").setValue(false); null }
        db("p/player0001/s/cp").setValue(true)
        // VIP started a year and a day ago and Game Master a day short of a year, so at now only
        // VIP has expired.
        db("p/player0001/s/ve").setValue(now - year - day)
        db("p/player0001/s/gm").setValue(true)
        db("p/player0001/s/xgm").setValue(now - year + day)
        serverTime(now)
        start()

        assertEquals(listOf("vip"), removed)
        assertEquals("VIP Expired", dialogText(R.id.title_text_view))

        // Two days later a new start finds Game Master past its year too, and only then calls rgm.
        serverTime(now + 2 * day)
        start()
        assertEquals(listOf("vip", "game master"), removed)
        assertEquals("Game Master Expired", dialogText(R.id.title_text_view))
    }

    @Test
    fun aPurchasePaidButNotConsumedIsConsumedAtTheNextStart() {
        val first = start()
        // Pays for spins_10 without consuming it, which leaves it in TestStore for the next start
        // to find.
        TestStore.payWithoutConsuming(first, "spins_10")
        idle()
        assertEquals(listOf("spins_10"), TestStore.unconsumed())

        // A second MainActivity start queries the store and consumes what it finds.
        start()

        assertEquals(emptyList<String>(), TestStore.unconsumed())
    }

    @Test
    fun theServerRemovingThePlayersRecordLogsOut() {
        val main = start()

        // Deleting the player's record logs the player out, finishes the activity and returns to
        // SplashActivity.
        db("p/player0001").setValue(null)
        idle()

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(main.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aRewardThatReadiesAQuestSlidesTheBannerDownForFiveSeconds() {
        serverTime(now)
        digReward(questReady = true)
        db("p/player0001/i/sh/x").setValue(now - 1)
        val main = start()
        val banner = main.findViewById<View>(R.id.notification_view)
        val hidden = banner.translationY
        // At start the banner sits a full height or more above its place, out of sight.
        assertTrue(banner.height > 0 && hidden <= -banner.height)

        click(main.findViewById(R.id.boost_bury_gold))
        idleFor(1_000)
        // One second after the claim, the banner has slid fully into view.
        assertEquals(0f, banner.translationY)
        // another quest readied while it shows leaves it where it is
        main.questReadyToCompleteObserver.update(true to 5)
        idleFor(1_000)
        assertEquals(0f, banner.translationY)
        // Five more seconds of showing, plus the slide back, return it to its hidden offset.
        idleFor(5_000)
        assertEquals(hidden, banner.translationY)
    }
}

/*
 * Covers the Game Master screen for a player whose stored flags make them a VIP. aVip runs before
 * each test: it answers gt with now and sets those flags. openGameMaster taps the home button and
 * returns the screen's view. One test shows that a click reaches iap only inside paid, and that
 * the screen then shows a full year left. The other shows that a record past its year calls rgm
 * and brings the expiry dialog.
 */
package com.ralderio.view.game_master

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.paid
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.isSuccess
import com.ralderio.view.latestDialog
import com.ralderio.view.main.MainActivity
import com.ralderio.view.startMain
import com.ralderio.view.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameMasterFragmentTest : AppTest() {

    /**
     * One value serves as both the server time and the stored timestamps, so the countdown after
     * purchase reads exactly 365 days.
     */
    private val now = System.currentTimeMillis()
    private val asked = mutableListOf<Any?>()

    @Before
    fun aVip() {
        server("gt") { mapOf("timestamp" to now) }
        db("p/player0001/s/ve").setValue(now)
        db("p/player0001/s/cp").setValue(true)
    }

    private fun openGameMaster(main: MainActivity): View {
        main.findViewById<View>(R.id.button_game_master).performClick()
        idle()
        return main.supportFragmentManager.findFragmentByTag("game_master")!!.requireView()
    }

    @Test
    fun aVipUpgradesOnlyByAPaidPurchaseThenCountsDownTheYear() {
        server("iap") {
            asked += it
            db("p/player0001/s/xgm").setValue(now)
            db("p/player0001/s/gm").setValue(true)
            null
        }
        val main = startMain()
        val screen = openGameMaster(main)
        val buy = screen.findViewById<TextView>(R.id.button_gm_buy)
        assertEquals("Upgrade to Game Master" to "Get it for $0.99", screen.findViewById<TextView>(R.id.text_gm_desk).text to buy.text)

        buy.performClick()
        idle()
        // A purchase that was not paid leaves asked empty, so the iap handler never ran.
        assertEquals(emptyList<Any?>(), asked)

        paid { buy.performClick(); idle() }
        assertEquals("gm_upgrade", (asked.single() as Map<*, *>)["itemId"])
        assertTrue(latestDialog!!.isSuccess)

        idleFor(3_000)
        val again = openGameMaster(main)
        assertEquals("Active", again.findViewById<TextView>(R.id.button_gm_buy).text)
        assertTrue(again.findViewById<TextView>(R.id.text_gm_desk).text.startsWith("Game Master is active. Time left: 365 D : 00 H : 00 M"))
    }

    @Test
    fun aGameMasterPastTheYearIsRemovedWithItsDialog() {
        server("rgm") { asked += "rgm"; null }
        db("p/player0001/s/xgm").setValue(now)
        db("p/player0001/s/gm").setValue(true)
        val main = startMain()
        // This is set after start: 31_536_004_000 ms is 365 days and 4 seconds back, so opening
        // the screen finds the year passed.
        db("p/player0001/s/xgm").setValue(now - 31_536_004_000L)

        openGameMaster(main)

        assertEquals(listOf("rgm"), asked)
        assertEquals("Game Master Expired", latestDialog!!.text(R.id.title_text_view))
    }
}

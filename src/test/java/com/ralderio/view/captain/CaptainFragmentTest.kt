/*
 * Checks the VIP purchase on the captain screen. Server functions are answered by handlers
 * registered through server, and player data is set through db. A fixed now is served as server
 * time before each test, so the remaining time is reckoned from it. asked records what the app
 * sent to the handlers.
 */
package com.ralderio.view.captain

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
class CaptainFragmentTest : AppTest() {

    /**
     * Fixed once per test. It is served as the server time and written as the VIP start, so the
     * remaining time reads a full year.
     */
    private val now = System.currentTimeMillis()
    private val asked = mutableListOf<Any?>()

    @Before
    fun serverTime() = server("gt") { mapOf("timestamp" to now) }

    /**
     * Opens the captain screen through its home button and returns the fragment's view. Opening it
     * again builds the view anew, so its texts reflect the data current at that moment.
     */
    private fun openCaptain(main: MainActivity): View {
        main.findViewById<View>(R.id.button_captain).performClick()
        idle()
        return main.supportFragmentManager.findFragmentByTag("captain")!!.requireView()
    }

    @Test
    fun vipIsGrantedOnlyForAPaidPurchaseThenCountsDownItsYear() {
        // The purchase handler records the request, writes the VIP start and flag into the
        // player's record, and answers with nothing.
        server("iap") {
            asked += it
            db("p/player0001/s/ve").setValue(now)
            db("p/player0001/s/cp").setValue(true)
            null
        }
        val main = startMain()
        val buy = openCaptain(main).findViewById<TextView>(R.id.button_buy)
        assertEquals("Get it for $0.99", buy.text)

        // A click outside paid makes no iap call, so asked stays empty.
        buy.performClick()
        idle()
        assertEquals(emptyList<Any?>(), asked)

        // Inside paid the click reaches iap once, with itemId vip_membership, and a success dialog
        // follows.
        paid { buy.performClick(); idle() }
        assertEquals("vip_membership", (asked.single() as Map<*, *>)["itemId"])
        assertTrue(latestDialog!!.isSuccess)

        // Lets the database writes made by the handler reach the app before the screen is opened
        // again.
        idleFor(3_000)
        val again = openCaptain(main)
        assertEquals("Active", again.findViewById<TextView>(R.id.button_buy).text)
        assertTrue(again.findViewById<TextView>(R.id.text_captain_desk).text.startsWith("VIP is active. Time left: 365 D : 00 H : 00 M"))
    }

    @Test
    fun aVipPastItsYearIsRemovedWithItsDialog() {
        server("rv") { asked += "rv"; null }
        db("p/player0001/s/ve").setValue(now)
        db("p/player0001/s/cp").setValue(true)
        val main = startMain()
        // Moves the start back 365 days plus 4 seconds (31,536,000,000 + 4,000 ms), after the app
        // has started with a fresh VIP.
        db("p/player0001/s/ve").setValue(now - 31_536_004_000L)

        openCaptain(main)

        // Opening the screen is what leads to the single rv call and to the dialog titled VIP
        // Expired.
        assertEquals(listOf("rv"), asked)
        assertEquals("VIP Expired", latestDialog!!.text(R.id.title_text_view))
    }
}

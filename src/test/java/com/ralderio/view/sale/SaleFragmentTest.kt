/*
 * Tests the sale screen's countdown against the time returned by the gt stub. The first test lets
 * a sale ending 2.5 s after now run out and checks the ended text and the hidden shop button. The
 * second pauses and resumes the activity, moves the end time, and checks that the countdown shows
 * the new end.
 */
package com.ralderio.view.sale

import android.view.View
import android.widget.TextView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaleFragmentTest : AppTest() {

    @Test
    fun theSaleCountsDownToItsEndByServerTimeThenIsOver() {
        val now = 1_700_000_000_000L
        server("gt") { mapOf("timestamp" to now) }
        // An end 2_500 ms after now shows as 02 S, so the half second is dropped.
        db("o/sd").setValue(mapOf("t" to now + 2_500, "i" to "sale/banner.png"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()

        main.findViewById<View>(R.id.button_sale).performClick()
        idle()
        val sale = main.supportFragmentManager.findFragmentByTag("sale")!!.requireView()
        val timeLeft = sale.findViewById<TextView>(R.id.text_time_left)
        assertEquals("00 D : 00 H : 00 M : 02 S", timeLeft.text.toString())

        // Idling 3 s passes the 2.5 s end.
        idleFor(3_000)
        assertEquals("The sale is over", timeLeft.text.toString())
        assertEquals(View.GONE, sale.findViewById<View>(R.id.button_open_shop).visibility)
    }

    @Test
    fun aNewSaleEndAfterAPauseCountsDown() {
        val now = 1_700_000_000_000L
        server("gt") { mapOf("timestamp" to now) }
        db("o/sd").setValue(mapOf("t" to now + 2_500, "i" to "sale/banner.png"))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        idle()
        screen.get().findViewById<View>(R.id.button_sale).performClick()
        idle()
        // The pause, one second of idling and the resume come before the end time changes, so the
        // update must reach the resumed screen.
        screen.pause(); idleFor(1_000); screen.resume()

        // The new end 5_500 ms after now shows as 05 S.
        db("o/sd/t").setValue(now + 5_500); idle()
        val sale = screen.get().supportFragmentManager.findFragmentByTag("sale")!!.requireView()
        assertEquals("00 D : 00 H : 00 M : 05 S", sale.findViewById<TextView>(R.id.text_time_left).text.toString())
    }
}

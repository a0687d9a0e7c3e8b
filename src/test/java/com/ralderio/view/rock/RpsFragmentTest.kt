/*
 * Plays one rock-paper-scissors session from the main screen with one game left. It stubs the
 * server time, the cr check and the rrd call, which empties the games and sets a refill time. Rock
 * is pressed until a result message appears. The test then checks the sent outcome, the +25
 * reward, zero games, the refill countdown, the buy offer, and that cr is asked again after the
 * refill time.
 */
package com.ralderio.view.rock

import android.view.View
import android.widget.TextView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.idleUntil
import com.ralderio.view.latestDialog
import com.ralderio.view.startMain
import com.ralderio.view.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RpsFragmentTest : AppTest() {

    @Test
    fun aGameIsPlayedToThreeThenTheLastGameLeadsToTheOfferAndTheRefillTimer() {
        val now = System.currentTimeMillis()
        val asked = mutableListOf<Any?>()
        db("p/player0001/g/r/r").setValue(1)
        server("gt") { mapOf("timestamp" to now) }
        server("cr") { asked += "cr"; mapOf("rockAvailable" to true) }
        server("rrd") {
            asked += it
            // The rrd stub sets the games to 0 and the refill time to 5 s after now.
            db("p/player0001/g/r/r").setValue(0)
            db("p/player0001/g/r/t").setValue(now + 5_000)
            mapOf("a" to 25, "n" to "g", "isQuestReadyToComplete" to false)
        }
        val main = startMain()
        main.findViewById<View>(R.id.button_rps).performClick()
        idle()
        val rps = main.supportFragmentManager.findFragmentByTag("rps")!!.requireView()
        fun text(id: Int) = rps.findViewById<TextView>(id).text.toString()
        assertEquals("1", text(R.id.text_games))

        rps.findViewById<View>(R.id.button_start_game).performClick()
        val rock = rps.findViewById<View>(R.id.btn_rock)
        // Rounds repeat until tv_message has text, and each waits for rock to be enabled before
        // clicking.
        while (text(R.id.tv_message) == "") {
            idleUntil { rock.isEnabled }
            rock.performClick()
            idleFor(10)
        }

        // The result can go either way, so the expected rrd data is built from the message shown.
        val outcome = if (text(R.id.tv_message) == "You Won!") "win" else "lose"
        assertEquals(listOf("cr", mapOf("item" to outcome)), asked)
        assertEquals("+25" to "0", text(R.id.text_win) to text(R.id.text_games))
        // The refill time 5 s after the stubbed now shows as 00:00:04 once part of the first
        // second has passed.
        assertEquals("More spins in: 00:00:04", text(R.id.text_timer))
        idleFor(1_700)
        assertEquals("You have no games left. Get more games for $0.99?", latestDialog!!.text(R.id.description_text_view))
        idleFor(5_000)
        // After the refill time has passed, the last call must be cr again.
        assertEquals("cr", asked.last())
    }
}

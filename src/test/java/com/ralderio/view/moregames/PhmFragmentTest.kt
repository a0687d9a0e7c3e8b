/*
 * Checks the games screen that the main screen's button_phm_games opens. Each of the four game
 * buttons must show a dialog before anything opens, and only its positive button opens that game's
 * page. The site button opens its page with no confirmation.
 */
package com.ralderio.view.moregames

import android.view.View
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.latestDialog
import com.ralderio.view.startMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhmFragmentTest : AppTest() {

    @Test
    fun eachGameIsConfirmedThenOpensItsStorePage() {
        val main = startMain()
        main.findViewById<View>(R.id.button_phm_games).performClick()
        idle()
        val games = main.supportFragmentManager.findFragmentByTag("jaldazo")!!.requireView()
        // Each call takes the next started activity from the application's queue, so it only sees
        // activities started since the previous call; null means none was started.
        fun opened() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString

        val pages = listOf(R.id.button_co2, R.id.button_cp, R.id.button_ce, R.id.button_cc3).map {
            games.findViewById<View>(it).performClick()
            idle()
            // Read between the game click and the confirm click, so the null expected in each pair
            // proves the game click alone opened nothing.
            val before = opened()
            latestDialog!!.findViewById<View>(R.id.positive_button).performClick()
            before to opened()
        }
        val store = "https://play.google.com/store/apps/details?id="
        assertEquals(listOf(null to store + "com.co2game", null to store + "com.cryptoplanet",
            null to store + "com.cloud.earning", null to store + "com.crypto.connect3"), pages)

        // No idle or confirm step here: the site page must start straight from the click.
        games.findViewById<View>(R.id.button_site).performClick()
        assertEquals("https://studio.example", opened())
    }
}

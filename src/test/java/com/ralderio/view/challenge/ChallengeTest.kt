/*
 * Checks the weekly challenge screen. Starting MainActivity with screen_id challenge goes straight
 * to it. The screen shows the places stored under o/wc and, with the first record below, calls snc
 * with the challenge's title. A partial record shows only what it holds, and the screen can be
 * popped while it is still loading. A board stored as the string "null" makes the home button show
 * a no-challenge dialog instead.
 */
package com.ralderio.view.challenge

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChallengeTest : AppTest() {

    @Test
    fun anOutdatedChallengeIsResetOnOpeningAndTheChallengeScreenShowsItsPlaces() {
        // ct reaches the snc call as challengeTitle. f, s, t and in fill the first, second and
        // third place and the instructions texts.
        db("o/wc").setValue(mapOf("ct" to "Week 12", "b" to "CgkBoard12", "f" to "1. Anne 120", "s" to "2. Mary 90",
            "t" to "3. Jack 75", "in" to "Open the most chests this week", "i" to ""))
        var reset: Any? = null
        // The handler keeps what snc was sent and answers with nothing.
        server("snc") { reset = it; null }
        // The screen_id extra makes the main screen open the fragment tagged "challenge".
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("screen_id", "challenge")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        idleFor(3_000)
        val challenge = main.supportFragmentManager.findFragmentByTag("challenge")!!.requireView()

        // The reset call carries only the challenge's title.
        assertEquals(mapOf("challengeTitle" to "Week 12"), reset)
        assertEquals(listOf("1. Anne 120", "2. Mary 90", "3. Jack 75", "Open the most chests this week"),
            listOf(R.id.text_first_place, R.id.text_second_place, R.id.text_third_place, R.id.text_instructions)
                .map { challenge.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun theChallengeScreenShowsThePlacesSetSoFarAndCanBeLeftAtOnce() {
        // Only the second place and the instructions are set.
        db("o/wc").setValue(mapOf("s" to "2. Mary 90", "in" to "Open the most chests this week"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("screen_id", "challenge")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
        idleFor(3_000)
        val challenge = main.supportFragmentManager.findFragmentByTag("challenge")!!
        assertEquals("2. Mary 90", challenge.requireView().findViewById<TextView>(R.id.text_second_place).text.toString())

        // Opened again and left as soon as it asks for its places, once its board has loaded.
        challenge.requireView().findViewById<View>(R.id.back_button).performClick(); idleFor(3_000)
        // A fresh fragment, shown through the home fragment's showFragment under the same tag.
        val again = ChallengeFragment()
        (main.supportFragmentManager.findFragmentByTag("home") as BaseFragment).showFragment(again, "challenge")
        main.supportFragmentManager.executePendingTransactions()
        // Its board image gets a drawable once its image has loaded; that is the moment to leave.
        val board = again.requireView().findViewById<ImageView>(R.id.image_items_background)
        // Runs the main looper one task at a time, sleeping 1 ms between tasks, until the board
        // has a drawable. After that the remaining rounds do nothing. The fragment is then popped
        // at once, before the screen's later work has run.
        repeat(5_000) { if (board.drawable == null) { shadowOf(Looper.getMainLooper()).runOneTask(); Thread.sleep(1) } }
        main.supportFragmentManager.popBackStackImmediate()
        idleFor(3_000)
        // The pop removes the fragment, and three seconds of idling afterwards do not bring it
        // back.
        assertNull(main.supportFragmentManager.findFragmentByTag("challenge"))
    }

    @Test
    fun withNoChallengeRunningTheHomeButtonSaysSo() {
        // The board is set to the string "null", not removed.
        db("o/wc/b").setValue("null")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get(); idle()
        main.findViewById<View>(R.id.button_leaderboard3).performClick(); idle()

        // The dialog's description is the app's no-challenge text.
        assertEquals(main.getString(R.string.no_challenge_desk_one),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description_text_view).text.toString())
    }
}

/*
 * Robolectric test for the treasure screen that shows chest rewards. Stubbed server functions
 * return a fixed time and two reward lists, and database entries set up the dig boost. The test
 * opens the dig reward and then a PHT chest. For each, reveal checks the chest type argument, taps
 * through the reward cards until the collect button shows, records each card and the final list of
 * amounts, checks that every listed row fits in the list, and collects to close the screen.
 */
package com.ralderio.view.treasure

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TreasureFragmentTest : AppTest() {

    /**
     * A fixed time, returned by the "gt" stub and used to set the boost entry, so the test does
     * not depend on the real clock.
     */
    private val now = 1_700_000_000_000L

    /**
     * Builds a server reply: one reward per pair, with its amount, an image path from its name and
     * the name itself.
     */
    private fun chest(vararg rewards: Pair<String, Number>) = mapOf(
        "treasureReward" to rewards.map { (name, amount) -> mapOf("a" to amount, "i" to "items/$name.png", "n" to name) },
        "isQuestReadyToComplete" to false
    )

    /** Taps through the open chest: what each reward card shows, then the rewards listed at the end. */
    private fun reveal(main: MainActivity, chestType: Int): List<String> {
        val treasure = main.supportFragmentManager.findFragmentByTag("treasure") as TreasureFragment
        assertEquals(chestType, treasure.requireArguments().getInt("arg:chestType"))
        val view = treasure.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rewards_recycler_view)
        val seen = mutableListOf<String>()
        var taps = 0
        // Stops once collect is visible or after 8 taps, so a screen that never reaches collect
        // ends the loop and fails later at the collect click or the fragment check.
        while (view.findViewById<View>(R.id.button_collect).visibility != View.VISIBLE && taps++ < 8) {
            view.findViewById<View>(R.id.view_click).performClick()
            // 700 ms lets each card's animation settle before its texts are read.
            idleFor(700)
            val card = listOf(R.id.text_reward_title, R.id.text_reward_amount)
                .joinToString(" ") { view.findViewById<TextView>(it).text }
            // A tap that leaves the same card showing adds nothing, so each card appears once in
            // order.
            if (seen.lastOrNull() != card) seen += card
        }
        seen += "listed " + (0 until list.childCount)
            .joinToString { list.getChildAt(it).findViewById<TextView>(R.id.text_reward_amount).text }
        // Every listed row must end within the list's height, so no reward is cut off.
        assertTrue((0 until list.childCount).all { list.getChildAt(it).bottom <= list.height })
        view.findViewById<View>(R.id.button_collect).performClick()
        idle()
        // Collecting must remove the treasure fragment.
        assertNull(main.supportFragmentManager.findFragmentByTag("treasure"))
        return seen
    }

    @Test
    fun theDigRewardAndThePhtChestRevealTheirOwnRewards() {
        server("gt") { mapOf("timestamp" to now) }
        server("dt") { chest("Gold" to 300, "Bitcoin" to 0.00012345) }
        server("obc") { chest("PHT" to 5, "Gold" to 1000, "Key" to 1) }
        db("o/s").setValue(mapOf("sh" to 1.0))
        // The boost entry is set 1 ms before the fixed time.
        db("p/player0001/i/sh/x").setValue(now - 1)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()

        main.findViewById<View>(R.id.boost_bury_gold).performClick()
        idle()
        // The amounts 300 and 0.00012345 are shown in full, and the dig reward opens as chest type
        // 4.
        assertEquals(listOf("Gold +300", "Bitcoin +0.00012345", "listed +300, +0.00012345"), reveal(main, 4))

        main.findViewById<View>(R.id.button_pht_chest).performClick()
        idle()
        // The PHT chest asks for confirmation before it opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        idle()
        // Three rewards reveal in order, and this chest opens as type 6.
        assertEquals(listOf("PHT +5", "Gold +1000", "Key +1", "listed +5, +1000, +1"), reveal(main, 6))
    }
}

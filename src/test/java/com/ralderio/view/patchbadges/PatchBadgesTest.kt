/*
 * Drives the badges dialog against seeded database values and stubbed server calls. openBadges
 * seeds the player's counts under p/player0001/c and 25 for every badge under o/s, then opens the
 * dialog from the home screen and checks that its columns fit. The tests then sell one badge,
 * redeem all ten, show the error for a refused redeem, and check that a closed dialog stops
 * following prize pool changes. The fixed screen qualifiers set the size at which the width check
 * must hold.
 */
package com.ralderio.view.patchbadges

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PatchBadgesTest : AppTest() {
    /**
     * The ten badge keys; the redeem tests give the player one of each.
     */
    private val badges = listOf("h", "s", "p", "b", "t", "f", "gm", "c", "g", "r")

    /**
     * Always reads from the most recent dialog, so once the sell dialog opens over the badges
     * dialog, lookups find the sell dialog's views.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** Starts the app with [counts] badges and opens them from the home screen. */
    private fun openBadges(counts: Map<String, Int>): MainActivity {
        // Each count is wrapped under "a", so h to 3 is stored as h: {a: 3}.
        db("p/player0001/c").setValue(counts.mapValues { mapOf("a" to it.value) })
        db("o/s").setValue(badges.associateWith { 25 })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        main.findViewById<View>(R.id.image_patch_badges2).performClick()
        idle()
        // All five columns show whole.
        assertEquals(dialogView(R.id.badge_hook).width, dialogView(R.id.badge_ruby).width)
        return main
    }

    @Test
    fun aBadgeIsSoldAndItsCountGoesDown() {
        var sold: Any? = null
        // The handler keeps the data the sell call receives and answers null. The test then checks
        // the badge key and quantity that were sent.
        server("sbi") { sold = it; null }
        openBadges(mapOf("h" to 3))
        val hook = dialogView(R.id.badge_hook)
        // The count view is taken before the sale, so the later check reads the same row after it
        // updates: 3 minus 1 sold gives 2.
        val count = hook.findViewById<TextView>(R.id.text_amount)
        assertEquals("3", count.text.toString())
        hook.performClick()
        (dialogView(R.id.text_amount) as EditText).setText("1")
        dialogView(R.id.text_price).performClick()
        idle()

        assertEquals(mapOf("item" to "h", "quantity" to 1), sold)
        assertEquals("2", count.text.toString())
    }

    @Test
    fun allTenBadgesAreRedeemedForATreasure() {
        // The redeem answer holds one treasure reward and no completed quest, and the test expects
        // the treasure fragment to open.
        server("rpb") {
            mapOf("treasureReward" to listOf(mapOf("a" to 500, "i" to "rewards/gold.png", "n" to "Gold")),
                "isQuestReadyToComplete" to false)
        }
        val main = openBadges(badges.associateWith { 1 })
        dialogView(R.id.button_redeem).performClick()
        idle()

        assertNotNull(main.supportFragmentManager.findFragmentByTag("treasure"))
    }

    @Test
    fun aRedeemThatTheServerRefusesSaysAnErrorOccurred() {
        // No handler is given for the redeem call here, and the test expects the generic error
        // string as a toast.
        val main = openBadges(badges.associateWith { 1 })
        dialogView(R.id.button_redeem).performClick()
        idle()

        assertEquals(main.getString(R.string.an_error_occurred), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aClosedBadgesDialogNoLongerFollowsThePrizePool() {
        db("o/cr/p").setValue(100)
        openBadges(mapOf("h" to 1))
        // pool keeps its reference to the dialog's text view after the dialog closes.
        val pool = dialogView(R.id.text_prize_pool) as TextView
        assertEquals("Prize pool: 100 PHT", pool.text.toString())
        dialogView(R.id.button_back).performClick()
        idle()

        // The value changes from 100 to 200 after closing, and the old view must still show 100.
        db("o/cr/p").setValue(200)
        idle()
        assertEquals("Prize pool: 100 PHT", pool.text.toString())
    }
}

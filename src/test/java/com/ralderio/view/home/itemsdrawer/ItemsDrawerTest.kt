/*
 * Drives the items drawer on MainActivity at a fixed 360×640 dp screen. tapItem sets item prices
 * in the database, starts the app, opens the drawer, checks that the chosen tile fits on screen
 * and taps it. The tests then work the sell dialog it opens: they check the price text, send an
 * empty amount and tap an out-of-stock item. One test taps the open button twice within a single
 * slide.
 */
package com.ralderio.view.home.itemsdrawer

import android.view.View
import android.widget.EditText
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A fixed screen size gives the bounds check in tapItem a known window width.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ItemsDrawerTest : AppTest() {

    private fun dialogView(id: Int): TextView = ShadowDialog.getLatestDialog().findViewById(id)

    /**
     * idleFor(100) lets the start-up posts run, so the drawer exists before it is opened.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idleFor(100) }

    /**
     * Starts the app with the item prices set, opens the drawer with its button and taps the item at
     * [position] (0: keys) as the list laid it out; a shown item lies inside the screen.
     */
    private fun tapItem(position: Int, keyPrice: Number = 40): MainActivity {
        db("o/s").setValue(mapOf("k" to keyPrice, "sh" to 10))
        val main = start()
        val drawer = main.findViewById<View>(R.id.items_drawer)
        drawer.findViewById<View>(R.id.button_open).performClick()
        // One second lets the opening slide finish and the list lay out its holders.
        idleFor(1_000)
        val tile = drawer.findViewById<RecyclerView>(R.id.recycler_items).findViewHolderForAdapterPosition(position)!!.itemView
        // Only a visible tile is checked for bounds; a GONE one has no place on screen but is
        // still clicked.
        if (tile.visibility == View.VISIBLE) {
            val at = IntArray(2).also { tile.getLocationOnScreen(it) }
            assertTrue(tile.width > 0 && at[0] >= 0 && at[0] + tile.width <= main.window.decorView.width)
        }
        tile.findViewById<View>(R.id.layout_main).performClick()
        return main
    }

    @Test
    fun sellingKeysAsksTheServerAfterConfirmation() {
        var sold: Any? = null
        server("sbi") { sold = it; null }
        tapItem(0)
        (dialogView(R.id.amount_details_text_view) as EditText).setText("2")
        // Two keys at the price of 40 set in tapItem give 80.
        assertEquals("+ 80 Gold", dialogView(R.id.uses_left_text_view).text.toString())
        dialogView(R.id.uses_left_text_view).performClick()
        assertEquals("Sell 2 Crypto Key?", dialogView(R.id.description_text_view).text.toString())
        dialogView(R.id.positive_button).performClick()
        idle()

        // The item is sent under the same k that priced it in o/s.
        assertEquals(mapOf("item" to "k", "quantity" to 2), sold)
    }

    @Test
    fun aPriceWithAZeroAfterThePointShowsInFull() {
        // A zero after the point must survive formatting: 2.05 shows as 2.05, not as 2.5.
        tapItem(0, keyPrice = 2.05)

        assertEquals("+ 2.05 Gold", dialogView(R.id.uses_left_text_view).text.toString())
    }

    @Test
    fun aTapDuringTheSlideSendsTheDrawerBackClosed() {
        val drawer = start().findViewById<View>(R.id.items_drawer)
        // The closed position is read before any tap, so the end state can be compared exactly.
        val closed = drawer.translationX
        // the second tap comes before the opening slide has run
        drawer.findViewById<View>(R.id.button_open).performClick()
        drawer.findViewById<View>(R.id.button_open).performClick()
        idleFor(1_000)

        assertEquals(closed, drawer.translationX)
    }

    @Test
    fun anEmptyAmountIsNotSold() {
        var sold = false
        server("sbi") { sold = true; null }
        tapItem(0)
        (dialogView(R.id.amount_details_text_view) as EditText).setText("")
        dialogView(R.id.uses_left_text_view).performClick()
        idle()

        assertEquals("Enter an amount to sell.", ShadowToast.getTextOfLatestToast())
        assertEquals(false, sold)
    }

    @Test
    fun anItemOutOfStockOpensItsShop() {
        // The drawer hides an item whose count is 0 (its row is GONE); the tap is made all the same.
        db("p/player0001/i/sh/a").setValue(0)
        // The tap first shows a dialog; the shop is added only after its positive button.
        val main = tapItem(2)
        assertNull(main.supportFragmentManager.findFragmentByTag("shop"))
        dialogView(R.id.positive_button).performClick()
        idle()

        assertEquals(0, main.supportFragmentManager.findFragmentByTag("shop")!!.requireArguments().getInt("shop_item_type"))
    }
}

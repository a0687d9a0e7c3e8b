/*
 * Robolectric tests for the trades list, the post screen and the username screen reached from the
 * main activity. Trades are written under the "t" database node with trade(), and the player's
 * coin counts under p/player0001/c; trades whose uid is player0001 belong to the test player and
 * should offer delete. The helpers open the screens by button, lay out the list so every row has a
 * view holder, and read each row as its id plus the button it shows. Server stubs for "ct", "td",
 * "pt" and "su" record or reject calls, and the tests check payloads, dialogs and toasts.
 */
package com.ralderio.view.trades

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.functions.FirebaseFunctionsException
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TradesTest : AppTest() {

    private lateinit var main: MainActivity

    /**
     * Builds one trade entry: the poster's uid, a name derived from it, the offered and requested
     * coin with their amounts, and a fixed time of 1.
     */
    private fun trade(uid: String, oc: String, oa: Int, rc: String, ra: Int) =
        mapOf("uid" to uid, "u" to "u_$uid", "oc" to oc, "oa" to oa, "rc" to rc, "ra" to ra, "t" to 1L)

    private fun openTrades(): Fragment {
        // The activity must be visible and idle before the trade button is clicked, so the
        // fragment can be added and found by its tag.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get(); idle()
        main.findViewById<View>(R.id.button_trade).performClick(); idle()
        return main.supportFragmentManager.findFragmentByTag("trades")!!
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** The trade ids the list shows, with the button each row offers. */
    private fun Fragment.rows(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.trade_recycler_view)
        // Measuring and laying the list out 4000 px tall makes a view holder for every row, so
        // findViewHolderForAdapterPosition below is non-null for each position.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }.map {
            // A row reads "delete" when its delete button is visible and "trade" otherwise, so any
            // other hidden state of the delete button counts as trade.
            it.findViewById<TextView>(R.id.text_trade_id).text.toString() +
                if (it.findViewById<View>(R.id.button_delete).visibility == View.VISIBLE) " delete" else " trade"
        }
    }

    /**
     * Position is an adapter position and must already have a laid-out holder, as after rows().
     */
    private fun Fragment.clickRow(position: Int, button: Int) {
        requireView().findViewById<RecyclerView>(R.id.trade_recycler_view)
            .findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button).performClick()
        idle()
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun confirm() {
        // Taps the positive button of the newest dialog, which the confirm and result dialogs
        // share.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick(); idle()
    }

    @Test
    fun tradesFilterByOfferedOrNeededBadgeAndAcceptingOneCallsCt() {
        db("t").setValue(mapOf("1" to trade("other00001", "h", 2, "s", 3), "2" to trade("other00002", "s", 1, "h", 1),
            "3" to trade("player0001", "p", 1, "r", 1)))
        // The player holds 5 of "s", the coin the filter below narrows to.
        db("p/player0001/c/s/a").setValue(5)
        var accepted: Any? = null
        server("ct") { accepted = it; null }
        val trades = openTrades()
        assertEquals("Trades: 3", trades.text(R.id.text_amount_trades))
        // Trades 1 and 2 belong to others and offer trade; trade 3 is the player's own and offers
        // delete.
        assertEquals(listOf("#1 trade", "#2 trade", "#3 delete"), trades.rows())

        trades.requireView().findViewById<Spinner>(R.id.image_filter_trades).setSelection(2); idle() // swords
        // Selecting entry 2 of the filter keeps only trades offering "s", so only #2 remains.
        assertEquals(listOf("#2 trade"), trades.rows())
        trades.requireView().findViewById<View>(R.id.filter_button).performClick(); idle()
        assertEquals("Needed", trades.text(R.id.filter_button))
        // After the filter button switches to Needed, the same coin keeps only trades that request
        // it, so #1 remains.
        assertEquals(listOf("#1 trade"), trades.rows())

        trades.clickRow(0, R.id.button_trade)
        confirm()
        // The trade number is sent as the string key "1", not as a number.
        assertEquals(mapOf("tradeNumber" to "1"), accepted)
        assertEquals(main.getString(R.string.trade_completed), dialogText(R.id.description_text_view))
    }

    @Test
    fun deletingOnesOwnTradeCallsTdAndTheRemovedTradeLeavesTheList() {
        db("t").setValue(mapOf("1" to trade("other00001", "h", 2, "s", 3), "2" to trade("player0001", "p", 1, "r", 1)))
        // The stub deletes the trade from the database itself, so the list shrinking afterwards
        // shows the screen follows database changes.
        server("td") { db("t/${(it as Map<*, *>)["tradeNumber"]}").setValue(null); null }
        val trades = openTrades()
        assertEquals(listOf("#1 trade", "#2 delete"), trades.rows())

        trades.clickRow(1, R.id.button_delete)
        confirm()
        assertEquals(listOf("#1 trade"), trades.rows())
        // The count label follows the list down from 2 to 1.
        assertEquals("Trades: 1", trades.text(R.id.text_amount_trades))
    }

    private fun openPostScreen(): Fragment {
        openTrades().requireView().findViewById<View>(R.id.button_post).performClick(); idle()
        return main.supportFragmentManager.findFragmentByTag("post")!!
    }

    private fun Fragment.fill(offer: Int, offerAmount: String, request: Int, requestAmount: String) {
        // Both coins are chosen before the amounts are typed, and idle runs before posting so the
        // screen sees every field.
        requireView().findViewById<Spinner>(R.id.image_first_item).setSelection(offer)
        requireView().findViewById<Spinner>(R.id.image_second_item).setSelection(request)
        requireView().findViewById<EditText>(R.id.text_offer_amount).setText(offerAmount)
        requireView().findViewById<EditText>(R.id.text_request_amount).setText(requestAmount)
        idle()
        requireView().findViewById<View>(R.id.button_post_trade).performClick(); idle()
    }

    @Test
    fun postingATradeAsksToConfirmAndCallsPtWithTheNextNumber() {
        // The only existing trade is numbered 7, and the post below is expected to use 8.
        db("t").setValue(mapOf("7" to trade("other00001", "h", 2, "s", 3)))
        db("p/player0001/c/h/a").setValue(4)
        var posted: Any? = null
        server("pt") { posted = it; null }
        val post = openPostScreen()

        // Entry 1 of each spinner is hooks and entry 2 is swords, so this offers 2 hooks for 3
        // swords.
        post.fill(1, "2", 2, "3") // 2 hooks for 3 swords
        assertEquals("Offer 2 Hooks for 3 Swords?", dialogText(R.id.description_text_view))
        confirm()
        // Coins are sent by their short keys and amounts as numbers, together with the post number
        // 8.
        assertEquals(mapOf("postNumber" to 8, "offeredItem" to "h", "offeredAmount" to 2, "requestedItem" to "s",
            "requestedAmount" to 3), posted)
        assertEquals(main.getString(R.string.success_trade_post), dialogText(R.id.description_text_view))
    }

    @Test
    fun theSameBadgeOnBothSidesIsRefused() {
        db("p/player0001/c/h/a").setValue(4)
        val post = openPostScreen()

        // Hooks chosen on both sides must be refused with a toast before any confirm dialog.
        post.fill(1, "1", 1, "1")
        assertEquals(main.getString(R.string.error_no_same_item), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutAUsernameThePlayerSetsOneAnEmptyOneIsRefused() {
        // Removing the stored username makes the post button lead to the username screen instead.
        db("p/player0001/d/u").setValue(null)
        var sent: Any? = null
        server("su") { sent = it; null }
        // The longer idle gives the username screen time to appear before it is looked up by its
        // tag.
        openTrades().requireView().findViewById<View>(R.id.button_post).performClick(); idleFor(1_000)
        val username = main.supportFragmentManager.findFragmentByTag("username")!!

        username.requireView().findViewById<View>(R.id.button_set).performClick(); idle()
        assertEquals(main.getString(R.string.enter_username), username.text(R.id.text_taken))
        // An empty name shows the enter_username message and sends nothing to "su".
        assertEquals(null, sent)

        username.requireView().findViewById<EditText>(R.id.username_text).setText("Bonny")
        username.requireView().findViewById<View>(R.id.button_set).performClick(); idle()
        // The typed name is sent with an underscore and five digits appended, and the screen
        // returns to the trades list.
        assertTrue(Regex("Bonny_\\d{5}").matches((sent as Map<*, *>)["un"] as String))
        assertNotNull(main.supportFragmentManager.findFragmentByTag("trades"))
    }

    @Test
    fun aRowThatShowedOnesOwnTradeOffersTradeForAnothers() {
        db("t").setValue(mapOf("1" to trade("player0001", "p", 1, "r", 1), "2" to trade("other00001", "s", 1, "h", 1)))
        val trades = openTrades()
        // Row 0 shows the player's own trade with delete, so its view is the one reused below.
        assertEquals(listOf("#1 delete", "#2 trade"), trades.rows())

        trades.requireView().findViewById<Spinner>(R.id.image_filter_trades).setSelection(2); idle() // swords
        // After filtering, row 0 is bound to another player's trade, and it must show trade, not
        // the delete left over from before.
        assertEquals(listOf("#2 trade"), trades.rows())
    }

    @Test
    fun aDeleteTheServerRefusesSaysFailed() {
        db("t").setValue(mapOf("1" to trade("player0001", "p", 1, "r", 1)))
        val trades = openTrades()
        assertEquals(listOf("#1 delete"), trades.rows())
        // No "td" stub is registered in this test, and the expected result is the failed toast.
        trades.clickRow(0, R.id.button_delete)
        confirm()
        assertEquals(main.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPostTheServerRefusesShowsItsError() {
        db("p/player0001/c/h/a").setValue(4)
        // The refusal carries its own message, which the screen is expected to show as a toast
        // word for word.
        server("pt") { throw FirebaseFunctionsException("The board is closed", FirebaseFunctionsException.Code.INTERNAL, 207) }
        val post = openPostScreen()

        post.fill(1, "2", 2, "3")
        confirm()
        assertEquals("The board is closed", ShadowToast.getTextOfLatestToast())
    }
}

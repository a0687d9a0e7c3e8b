/*
 * Robolectric tests for the shop screen, run on a tall 360 by 900 dp screen. Before each test the
 * shop is written to the "sh" database node: a named item section with three gold items, and a
 * gold section whose one item is sold through the store. Stubbed server functions record what they
 * receive in asked, keyed by function name, and each test checks that payload and the dialog or
 * screen that follows. tapItem opens the shop once per test and taps a row by its text; confirm
 * taps the price in the purchase dialog.
 */
package com.ralderio.view.shop

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.paid
import com.google.firebase.functions.FirebaseFunctionsException
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.home.HomeFragment
import com.ralderio.view.idleUntil
import com.ralderio.view.main.MainActivity
import com.ralderio.view.isSuccess
import com.ralderio.view.latestDialog
import com.ralderio.view.startMain
import com.ralderio.view.text
import com.ralderio.view.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class ShopFragmentTest : AppTest() {

    /**
     * One entry per stubbed function, keyed by name; a missing key means that function was never
     * called.
     */
    private val asked = mutableMapOf<String, Any?>()

    @Before
    fun stockTheShop() {
        db("sh").setValue(listOf(
            mapOf("t" to 0, "i" to 0, "n" to "Items", "it" to listOf(
                mapOf("n" to "Shovel", "t" to 0, "g" to 150),
                mapOf("n" to "Chest", "t" to 6, "g" to 500, "c" to 2),
                mapOf("n" to "Portrait", "t" to 8, "g" to 300))),
            mapOf("t" to 2, "i" to 1, "d" to false, "n" to "Gold", "it" to listOf(mapOf("n" to "Gold bag", "t" to 7, "id" to "gold_1")))))
    }

    private lateinit var main: MainActivity

    /** Opens the shop from the home screen (once) and taps the item named [name] once its row shows. */
    private fun tapItem(name: String) {
        // The activity is started only on the first call, so a second tap in the same test reuses
        // the open shop instead of launching another main screen.
        if (!::main.isInitialized) {
            main = startMain()
            main.findViewById<View>(R.id.button_store).performClick()
        }
        // Waits until the list has a view with that text, because the shop data reaches the list
        // asynchronously.
        idleUntil { main.findViewById<View>(R.id.recycler_view)?.withText(name) != null }
        var item = main.findViewById<View>(R.id.recycler_view).withText(name)!!
        // Climbs from the text view to its row root, which handles the click; if no ancestor has
        // that id, the cast fails once the walk reaches the window root.
        while (item.id != R.id.main_layout) item = item.parent as View
        item.performClick()
        idle()
    }

    private fun confirm(amount: String? = null) {
        // With an amount, it is typed into the quantity field first; with none, the dialog's
        // default is kept.
        amount?.let { latestDialog!!.findViewById<EditText>(R.id.text_amount2).setText(it) }
        // The price view is the purchase button of the dialog.
        latestDialog!!.findViewById<View>(R.id.text_price).performClick()
        idle()
    }

    @Test
    fun anItemIsBoughtForGoldByTheAmountChosen() {
        server("pi") { asked["pi"] = it; null }
        tapItem("Shovel")
        confirm("3")

        // The payload repeats the Shovel's price 150 and type 0 from the stock, plus the 3 typed
        // in confirm.
        assertEquals(mapOf("shopItemPriceGold" to 150, "shopItemType" to 0, "quantity" to 3), asked["pi"])
        assertTrue(latestDialog!!.isSuccess)
    }

    @Test
    fun aPortraitWithTooLittleGoldShowsNotEnoughGold() {
        // The stub fails with an INTERNAL error whose details are 203; the test expects the dialog
        // titled Not Enough Gold.
        server("cpic") { asked["cpic"] = it; throw FirebaseFunctionsException("gold", FirebaseFunctionsException.Code.INTERNAL, 203) }
        tapItem("Portrait")
        confirm()

        // The Portrait is the third item of its section, so its index is 2.
        assertEquals(mapOf("shopItemIndex" to 2), asked["cpic"])
        assertEquals("Not Enough Gold", latestDialog!!.text(R.id.title_text_view))
    }

    @Test
    fun aChestBoughtOpensTheTreasure() {
        server("pc") {
            asked["pc"] = it
            mapOf("treasureReward" to listOf(mapOf("a" to 40, "i" to "g", "n" to "Gold")), "isQuestReadyToComplete" to false)
        }
        tapItem("Chest")
        confirm()

        // The Chest's stock entry carries 2 under "c", which is sent as chestType and then handed
        // to the treasure screen as its argument.
        assertEquals(mapOf("chestType" to 2), asked["pc"])
        assertEquals(2, main.supportFragmentManager.findFragmentByTag("treasure")!!.requireArguments().getInt("arg:chestType"))
    }

    @Test
    fun goldFromTheStoreIsCreditedOnlyWhenPaid() {
        server("iap") { asked["iap"] = it; null }
        tapItem("Gold bag")
        // This price comes from the billing stub, not from the shop data.
        assertEquals("$0.99", latestDialog!!.text(R.id.text_price))
        confirm()
        // Confirming without a completed payment must not call "iap".
        assertNull(asked["iap"])

        tapItem("Gold bag")
        // Only a confirm run inside paid, which completes the purchase, reaches "iap" with the
        // item's store id.
        paid { confirm() }

        assertEquals("gold_1", (asked["iap"] as Map<*, *>)["itemId"])
        assertTrue(latestDialog!!.isSuccess)
    }

    @Test
    fun aSectionTitleShowsInARowThatHeldAnUnnamedSection() {
        // The first section has an empty name, and 15 named sections follow it, each holding one
        // item, so the list is long enough to scroll and reuse rows.
        db("sh").setValue(listOf(mapOf("t" to 0, "i" to 0, "n" to "", "it" to listOf(mapOf("n" to "Shovel", "t" to 0, "g" to 150)))) +
            (1..15).map { mapOf("t" to 1, "i" to it, "n" to "Section $it", "it" to listOf(mapOf("n" to "Map $it", "t" to 1, "g" to 10))) })
        main = startMain()
        main.findViewById<View>(R.id.button_store).performClick()
        idleUntil { main.findViewById<View>(R.id.recycler_view)?.withText("Shovel") != null }
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)

        // 100 steps of 30 px scroll 3000 px; after each step every visible row with a title must
        // show it, which fails if a reused row keeps the hidden title of the unnamed section.
        repeat(100) {
            list.scrollBy(0, 30)
            for (i in 0 until list.childCount) {
                val title = list.getChildAt(i).findViewById<TextView>(R.id.title_text_view)
                if (title.text.isNotEmpty()) assertEquals(title.text.toString(), View.VISIBLE, title.visibility)
            }
        }
    }

    @Test
    fun aShopOpenedForAnItemOffersItOnceNotOnEachUpdate() {
        main = startMain()
        (main.supportFragmentManager.findFragmentByTag("home") as HomeFragment).openShop(0)
        idleUntil { latestDialog != null }
        assertEquals("Shovel", latestDialog!!.text(R.id.text_title))
        latestDialog!!.dismiss()

        // Renaming the section updates the database, and the list is awaited until the new name
        // shows; no dialog may open again, so the offer happens once and not on each data update.
        db("sh/0/n").setValue("Tools"); idleUntil { main.findViewById<View>(R.id.recycler_view).withText("Tools") != null }
        assertNull(latestDialog)
    }
}

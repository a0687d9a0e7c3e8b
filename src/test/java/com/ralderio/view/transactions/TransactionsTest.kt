/*
 * Robolectric test for the transaction history screen. Two transactions are written under the
 * player's node, the main activity opens the history, and the test waits until the list adapter
 * holds both before laying it out. It checks that the rows run newest first, with a plus sign for
 * the received amount and a minus sign for the sent one, and that tapping the sent row opens its
 * block explorer page with ACTION_VIEW.
 */
package com.ralderio.view.transactions

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import com.ralderio.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransactionsTest : AppTest() {

    @Test
    fun theHistoryShowsTheNewestFirstAndASentOneOpensItsExplorer() {
        // The second entry has the larger time value, so newest first puts it in row 0.
        db("p/player0001/t").setValue(listOf(
            mapOf("a" to 0.5, "d" to 2, "s" to "BTC", "to" to "1BoatSLRHt", "h" to "b6f6991d", "t" to 1700000000000),
            mapOf("a" to 200, "d" to 0, "s" to "PHT", "to" to "e", "f" to "friend@mail.example", "t" to 1700100000000)))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        main.findViewById<View>(R.id.button_transactions).performClick()
        idle()
        val list = main.supportFragmentManager.findFragmentByTag("transactions")!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler_view)
        // the list joins once the screen has slid in and its background has loaded
        waitFor { list.adapter?.itemCount == 2 }
        // Laying the list out 1000 px tall gives both rows a view holder, which the next line
        // requires.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }

        // 200 with no decimals reads "+200 PHT", while 0.5 is shown with two decimals as "-0.50
        // BTC".
        assertEquals(listOf("+200 PHT", "-0.50 BTC"), rows.map { it.findViewById<TextView>(R.id.text_amount).text.toString() })
        rows[1].findViewById<View>(R.id.layout_main_transaction).performClick()
        val explorer = shadowOf(main).nextStartedActivity
        // The opened page ends with the hash stored under "h" for that transaction.
        assertEquals(Intent.ACTION_VIEW to "https://www.blockchain.com/btc/tx/b6f6991d", explorer.action to explorer.dataString)
    }
}

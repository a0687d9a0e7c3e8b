/*
 * Tests the message board opened from the home screen. openPub seeds 35 messages under n, opens
 * the board and returns its RecyclerView after a second of idling. One test checks that the newest
 * 30 show at first, that scrolling to the top loads the other five in order, and that editing a
 * message adds no row. The other checks that removing an unloaded message and adding a new one
 * gives 31 rows.
 */
package com.ralderio.view.pub

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PubTest : AppTest() {

    /** Opens the board with 35 messages on it; gives its list. */
    private fun openPub(): RecyclerView {
        // Timestamps rise with the key, so message 35 is the newest and message 1 the oldest.
        db("n").setValue((1..35).associate { "$it" to mapOf("m" to "ahoy $it", "u" to "sailor$it", "t" to 1_600_000_000_000L + it) })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get(); idle()
        main.findViewById<View>(R.id.button_pub).performClick(); idleFor(1_000)
        return main.supportFragmentManager.findFragmentByTag("pub")!!.requireView().findViewById(R.id.recycler_view)
    }

    @Test
    fun theBoardShowsTheLast30MessagesAndLoadsOlderOnesAtTheTop() {
        val list = openPub()
        fun rows() = list.adapter!!.itemCount
        fun top(): String {
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            return row.findViewById<TextView>(R.id.text_username).text.toString() + " " + row.findViewById<TextView>(R.id.text_message).text
        }
        assertEquals(30, rows())

        // Scrolling smoothly to the top must load the five older messages, and the 3 s idle gives
        // that load time to finish.
        list.smoothScrollToPosition(0); idleFor(3_000)
        assertEquals(35, rows())
        list.scrollToPosition(0); idleFor(100)
        // With all 35 loaded, row 0 holds the oldest message, shown as the user name and message
        // text with a colon between them.
        assertEquals("sailor1: ahoy 1", top())

        // Editing a loaded message must update it in place, so the count stays at 35.
        db("n/3/m").setValue("ahoy again"); idle()
        assertEquals(35, rows())
    }

    @Test
    fun aNewMessageShowsAfterAnUnloadedOneIsRemoved() {
        val list = openPub()

        // Message 1 is older than the 30 loaded rows, so removing it leaves 30 rows, and message
        // 36 adds one, giving 31.
        db("n/1").setValue(null); idle()
        db("n/36").setValue(mapOf("m" to "ahoy 36", "u" to "sailor36", "t" to 1_600_000_000_036L)); idle()
        assertEquals(31, list.adapter!!.itemCount)
    }
}

/*
 * Drives the e-mail entry screen through MainActivity: enter answers the es call, blanks the
 * stored address so that the screen appears, types an address and taps confirm. One test accepts
 * the confirm dialog and checks that the address reaches the server trimmed and lower-cased and
 * that the screen is gone. The other checks that an address with no @ is refused before anything
 * is sent.
 */
package com.ralderio.view.emailenter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EmailEnterTest : AppTest() {
    /**
     * Holds what the app sent to the es call, and stays null when nothing was sent, which the
     * refusal test checks.
     */
    private var saved: Any? = null

    /** Starts the app for a player with no e-mail and types [address] into the screen that asks for it. */
    private fun enter(address: String): MainActivity {
        server("es") { saved = it; null }
        db("p/player0001/d/e").setValue("")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        val screen = main.supportFragmentManager.findFragmentByTag("email_enter")!!.requireView()
        screen.findViewById<EditText>(R.id.text_email_address).setText(address)
        screen.findViewById<View>(R.id.confirm_button).performClick()
        return main
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun aConfirmedAddressIsSaved() {
        // The spaces and capitals show that the input is trimmed and lower-cased before both the
        // confirm dialog and the server see it.
        val main = enter(" Anne.Bonny@Sea.example ")
        assertEquals("Is anne.bonny@sea.example your correct email address?", dialogText(R.id.description_text_view))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        idle()

        assertEquals(mapOf("email" to "anne.bonny@sea.example"), saved)
        assertNull(main.supportFragmentManager.findFragmentByTag("email_enter"))
    }

    @Test
    fun anAddressWithoutItsAtSignIsRefused() {
        enter("anne.bonny.sea.example")
        idle()

        assertEquals("Please enter a valid email address.", dialogText(R.id.description_text_view))
        assertNull(saved)
    }
}

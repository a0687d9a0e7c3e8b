/*
 * Checks the TRON deposit screen with a local server as the explorer, pointed to by a system
 * property. The explorer checks each request's path and hash, counts the lookup, runs onLookup
 * with that count and then answers. A test can therefore change the status, break the address or
 * leave the screen at a chosen lookup. deposit() runs the whole flow up to the deposit tap.
 */
package com.ralderio.view.deposittron

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralderio.AppTest
import com.ralderio.LocalServer
import com.ralderio.R
import com.ralderio.view.main.MainActivity
import com.ralderio.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DepositTronTest : AppTest() {
    /**
     * Both addresses are 34 characters starting with T. The hash below is 64 hex digits with no
     * prefix.
     */
    private val gameAddress = "TGame" + "a".repeat(29)
    private val myAddress = "TMine" + "b".repeat(29)
    private val hash = "7e".repeat(32)
    private lateinit var main: MainActivity
    /**
     * Counts requests to the explorer across the whole test, over more than one tap.
     */
    private var lookups = 0
    // What a test does as the explorer is asked, given the count of lookups so far.
    private var onLookup: (Int) -> Unit = {}

    // The TRON explorer: a confirmed transfer of 1234 units of PHT (12.34) from my address to the game's.
    private val explorer: LocalServer = LocalServer { uri, _ ->
        check(uri.path == "/api/transaction-info" && uri.query == "hash=$hash")
        // Incremented before onLookup runs, so the first request passes 1.
        onLookup(++lookups)
        """{"revert":false,"confirmed":true,"contractData":{"owner_address":"$myAddress","to_address":"$gameAddress",
            "asset_name":"1003095","amount":1234}}"""
    }.also { System.setProperty("jaldazo.tron.api.url", it.url) }

    @After
    fun stopExplorer() {
        // Stops the explorer and clears the property, so nothing points at the closed port.
        explorer.close()
        System.clearProperty("jaldazo.tron.api.url")
    }

    private fun openDeposit(): View {
        // Kept in main so that onLookup, running on the server's thread, can reach the activity.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        main.findViewById<View>(R.id.button_deposit_tron).performClick()
        idleFor(300)
        return main.supportFragmentManager.findFragmentByTag("deposit_tron")!!.requireView()
    }

    /** Opens the deposit screen, asks for a deposit from my address, enters the transfer's hash and taps deposit. */
    private fun deposit(): View {
        server("dcrt") { null }
        // The game's address is written before the screen is opened.
        db("o/dat").setValue(gameAddress)
        val deposit = openDeposit()
        deposit.findViewById<EditText>(R.id.text_address).setText(myAddress)
        deposit.findViewById<View>(R.id.button_create_request).performClick()
        idle()
        deposit.findViewById<EditText>(R.id.text_hash).setText(hash)
        deposit.findViewById<View>(R.id.button_deposit).performClick()
        // Returns right after the tap: the lookups are still running on other threads.
        return deposit
    }

    @Test
    fun aCheckedTronTransferIsDeposited() {
        val calls = mutableMapOf<String, Any?>()
        server("dcrt") { calls["dcrt"] = it; null }
        server("dpt") { calls["dpt"] = it; null }
        db("o/dat").setValue(gameAddress)
        val deposit = openDeposit()
        // typed with spaces around it
        deposit.findViewById<EditText>(R.id.text_address).setText(" $myAddress ")
        deposit.findViewById<View>(R.id.button_create_request).performClick()
        idle()
        deposit.findViewById<EditText>(R.id.text_hash).setText(hash)
        deposit.findViewById<View>(R.id.button_deposit).performClick()
        waitFor { calls.containsKey("dpt") }

        // The spaces typed around the address are gone by the time it is sent.
        assertEquals(mapOf("depositAddress" to myAddress), calls["dcrt"])
        // The explorer's amount of 1234 is sent and shown as 12.34.
        assertEquals(mapOf("sentPHT" to "12.34", "transactionHash" to hash), calls["dpt"])
        assertEquals("You deposited 12.34 PHT.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description_text_view4).text)
    }

    @Test
    fun withNoGameAddressSetTheScreenShowsNull() {
        val deposit = openDeposit()
        idleFor(300)

        // With o/dat never set, the screen shows the text "null".
        assertEquals("null", deposit.findViewById<TextView>(R.id.text_address_to).text.toString())
    }

    @Test
    fun aPendingRequestShowsMyAddress() {
        db("p/player0001/d/drt").setValue(1700000000000)
        db("p/player0001/d/dat").setValue(myAddress)
        val deposit = openDeposit()

        // A request time and an address in the player's record make the screen open with that
        // address filled in.
        assertEquals(myAddress, deposit.findViewById<EditText>(R.id.text_address).text.toString())
    }

    @Test
    fun anErrorAnswerOfTheExplorerIsTold() {
        // at the first lookup
        onLookup = { explorer.status = if (it == 1) 500 else 200 }
        // The first tap's only lookup, number 1, answers 500.
        val deposit = deposit()
        waitFor { ShadowToast.getTextOfLatestToast() == "An error occurred. Please try again." }
        // at the second, once the transfer has been found
        ShadowToast.reset()
        // Lookups are counted across taps: the second tap's first lookup is number 2 and succeeds,
        // and its next one, number 3, answers 500.
        onLookup = { explorer.status = if (it == 3) 500 else 200 }
        deposit.findViewById<View>(R.id.button_deposit).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == "An error occurred. Please try again." }
    }

    @Test
    fun aLostConnectionIsToldAndEndsTheLoading() {
        // the explorer answers once, then cannot be reached
        onLookup = { System.setProperty("jaldazo.tron.api.url", "http://127.0.0.1:1/") }
        deposit()

        waitFor { ShadowToast.getTextOfLatestToast() == "Connection error. Please check your internet connection." }
        // The latest dialog is no longer showing after the error toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theExplorersAnswerAfterTheScreenIsGoneIsDropped() {
        var deposited = false
        server("dpt") { deposited = true; null }
        // the screen goes before the explorer's second answer comes back
        onLookup = { if (it == 2) Handler(Looper.getMainLooper()).post { main.supportFragmentManager.popBackStackImmediate() } }
        deposit()
        // Waits for both the second lookup and the pop. The sleep then gives the answer time to
        // arrive before the looper runs it.
        waitFor { lookups == 2 && main.supportFragmentManager.findFragmentByTag("deposit_tron") == null }
        Thread.sleep(500)
        idle()

        // dpt is never called.
        assertFalse(deposited)
    }
}

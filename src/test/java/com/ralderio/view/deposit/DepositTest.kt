/*
 * Checks the deposit screen with a local JSON-RPC server as the Ethereum node. The node's address
 * is passed through a system property that is set when the test instance is built and cleared
 * after each test. A deposit runs in order: the address goes to dcr, the typed hash is checked
 * against the node's transaction and receipt, and a matching transfer goes to dp with its amount.
 * Tests change input or the node address to cover a plain coin transfer and an unreachable node.
 */
package com.ralderio.view.deposit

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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DepositTest : AppTest() {
    /**
     * 40 hex digits after 0x, the form of an address. The hash below has 64.
     */
    private val gameAddress = "0x" + "da".repeat(20)
    private val myAddress = "0x" + "ab".repeat(20)
    private val hash = "0x" + "5e".repeat(32)
    /**
     * JSON-RPC methods the node was asked for, in order, so a test can show that none was asked.
     */
    private val asked = mutableListOf<String>()
    // the transfer's input data: 1234 token units (12.34 PHT) to the game's address
    private var input = "0xa9059cbb${"0".repeat(24)}${gameAddress.drop(2)}${"4d2".padStart(64, '0')}"

    // The Ethereum node: the transfer of [input] from my address.
    private val node = LocalServer { _, body ->
        val method = Regex("\"method\":\"(\\w+)\"").find(body)!!.groupValues[1]
        // The method is read from the raw body with a regex and not parsed as JSON, so the body
        // must keep the "method":"name" form without spaces.
        asked += method
        // The reply echoes the request's id, which JSON-RPC uses to pair answers with requests.
        val id = Regex("\"id\":(\\d+)").find(body)!!.groupValues[1]
        // The receipt reports success and my address. Any other method gets the transaction
        // itself, whose input is whatever the test has set.
        val result = when (method) {
            "eth_getTransactionReceipt" -> """{"transactionHash":"$hash","status":"0x1","from":"$myAddress"}"""
            else -> """{"hash":"$hash","from":"$myAddress","input":"$input"}"""
        }
        """{"jsonrpc":"2.0","id":$id,"result":$result}"""
    }.also { System.setProperty("jaldazo.eth.node.url", it.url) }

    @After
    fun stopNode() {
        // Stops the server and clears the property, so nothing points at the closed port.
        node.close()
        System.clearProperty("jaldazo.eth.node.url")
    }

    /** Starts the app and opens the deposit screen from the home screen. */
    private fun openDeposit(): View {
        // The game's address is written before the screen is opened.
        db("o/da").setValue(gameAddress)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        // The deposit button of the home fragment, found by its tag.
        main.supportFragmentManager.findFragmentByTag("home")!!.requireView().findViewById<View>(R.id.button_deposit).performClick()
        idleFor(300)
        return main.supportFragmentManager.findFragmentByTag("deposit")!!.requireView()
    }

    /** Opens the deposit screen, asks for a deposit from my address and enters the transfer's hash. */
    private fun enterTransfer(): View {
        val deposit = openDeposit()
        deposit.findViewById<EditText>(R.id.text_address).setText(myAddress)
        deposit.findViewById<View>(R.id.button_create_request).performClick()
        idle()
        deposit.findViewById<EditText>(R.id.text_hash).setText(hash)
        return deposit
    }

    @Test
    fun aCheckedTransferIsDeposited() {
        val calls = mutableMapOf<String, Any?>()
        server("dcr") { calls["dcr"] = it; null }
        server("dp") { calls["dp"] = it; null }
        val deposit = openDeposit()
        // typed with spaces around it
        deposit.findViewById<EditText>(R.id.text_address).setText(" $myAddress ")
        deposit.findViewById<View>(R.id.button_create_request).performClick()
        idle()
        deposit.findViewById<EditText>(R.id.text_hash).setText(hash)
        deposit.findViewById<View>(R.id.button_deposit).performClick()
        // The node is asked off the main thread, so the looper runs until dp has been called.
        waitFor { calls.containsKey("dp") }
        idle()

        // The spaces typed around the address are gone by the time it is sent.
        assertEquals(mapOf("depositAddress" to myAddress), calls["dcr"])
        // 1234 units (0x4d2 in input) are sent and shown as 12.34: two decimals.
        assertEquals(mapOf("sentPHT" to "12.34", "transactionHash" to hash), calls["dp"])
        assertEquals("You deposited 12.34 PHT.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description_text_view4).text)
    }

    @Test
    fun aHashInTheWrongFormIsRefused() {
        val deposit = openDeposit()
        deposit.findViewById<EditText>(R.id.text_address).setText(myAddress)
        deposit.findViewById<View>(R.id.button_create_request).performClick()
        idle()
        // Without its 0x prefix the hash is refused on the screen.
        deposit.findViewById<EditText>(R.id.text_hash).setText(hash.drop(2))
        deposit.findViewById<View>(R.id.button_deposit).performClick()
        idle()

        assertEquals("The transaction hash is not valid.", deposit.findViewById<EditText>(R.id.text_hash).error)
        // The refusal happens before any node call.
        assertEquals(emptyList<String>(), asked)
    }

    @Test
    fun aPendingRequestShowsMyAddress() {
        // A request time and an address in the player's record make the screen open with that
        // address filled in.
        db("p/player0001/d/dr").setValue(1700000000000)
        db("p/player0001/d/da").setValue(myAddress)
        val deposit = openDeposit()

        assertEquals(myAddress, deposit.findViewById<EditText>(R.id.text_address).text.toString())
    }

    @Test
    fun aPlainCoinTransferIsNoDeposit() {
        // With input of just "0x" the transaction carries no token transfer, and the app answers
        // with its invalid-address dialog.
        input = "0x"
        enterTransfer().findViewById<View>(R.id.button_deposit).performClick()

        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.description_text_view)?.text.toString() == "Please enter a valid address." }
    }

    @Test
    fun anUnreachableNodeIsToldAsAConnectionError() {
        System.setProperty("jaldazo.eth.node.url", "http://127.0.0.1:1/")
        enterTransfer().findViewById<View>(R.id.button_deposit).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == "Connection error. Please check your internet connection." }
    }
}

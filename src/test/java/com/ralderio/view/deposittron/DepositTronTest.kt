package com.ralderio.view.deposittron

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

@RunWith(RobolectricTestRunner::class)
class DepositTronTest : AppTest() {
    private val gameAddress = "TGame" + "a".repeat(29)
    private val myAddress = "TMine" + "b".repeat(29)
    private val hash = "7e".repeat(32)

    // The TRON explorer: a confirmed transfer of 1234 units of PHT (12.34) from my address to the game's.
    private val explorer = LocalServer { uri, _ ->
        check(uri.path == "/api/transaction-info" && uri.query == "hash=$hash")
        """{"revert":false,"confirmed":true,"contractData":{"owner_address":"$myAddress","to_address":"$gameAddress",
            "asset_name":"1003095","amount":1234}}"""
    }.also { System.setProperty("jaldazo.tron.api.url", it.url) }

    @After
    fun stopExplorer() {
        explorer.close()
        System.clearProperty("jaldazo.tron.api.url")
    }

    private fun openDeposit(): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        main.findViewById<View>(R.id.button_deposit_tron).performClick()
        idleFor(300)
        return main.supportFragmentManager.findFragmentByTag("deposit_tron")!!.requireView()
    }

    @Test
    fun aCheckedTronTransferIsDeposited() {
        val calls = mutableMapOf<String, Any?>()
        server("dcrt") { calls["dcrt"] = it; null }
        server("dpt") { calls["dpt"] = it; null }
        db("o/dat").setValue(gameAddress)
        val deposit = openDeposit()
        deposit.findViewById<EditText>(R.id.text_address).setText(myAddress)
        deposit.findViewById<View>(R.id.button_create_request).performClick()
        idle()
        deposit.findViewById<EditText>(R.id.text_hash).setText(hash)
        deposit.findViewById<View>(R.id.button_deposit).performClick()
        waitFor { calls.containsKey("dpt") }

        assertEquals(mapOf("depositAddress" to myAddress), calls["dcrt"])
        assertEquals(mapOf("sentPHT" to "12.34", "transactionHash" to hash), calls["dpt"])
        assertEquals("You deposited 12.34 PHT.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.description_text_view4).text)
    }

    @Test
    fun withNoGameAddressSetTheScreenShowsNull() {
        val deposit = openDeposit()
        idleFor(300)

        assertEquals("null", deposit.findViewById<TextView>(R.id.text_address_to).text.toString())
    }
}

package com.ralderio.repository

import android.app.Application
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.ralderio.data.model.CryptoWallet
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerRepositoryTest {

    @Before
    fun resetDatabase() = FirebaseDatabase.reset()

    @Test
    fun walletsJoinTheCatalogWithThePlayersAmounts() {
        val database = FirebaseDatabase.getInstance().reference
        val auth = FirebaseAuth.getInstance()
        database.child("c/btc").setValue(mapOf("s" to "BTC", "n" to "Bitcoin", "d" to 8,
            "e" to listOf(mapOf("n" to "Explorer", "u" to "https://explorer.example/"))))
        database.child("p").child(auth.currentUser!!.uid.take(10)).child("w/btc/a").setValue(0.25)
        var wallets: List<CryptoWallet>? = null

        PlayerRepository(database, auth, OptionsRepository(database))
            .getPlayerWallets(onSuccess = { wallets = it }, onFailure = { fail(it.message) })
        shadowOf(Looper.getMainLooper()).idle()

        val wallet = wallets!!.single()
        assertEquals(listOf(0.25, "Bitcoin", 8), listOf(wallet.a, wallet.n, wallet.d))
        // CryptoDetailsView reads e as a list of string maps
        @Suppress("UNCHECKED_CAST")
        assertEquals("Explorer", (wallet.e as ArrayList<HashMap<String, String>>)[0]["n"])
    }
}

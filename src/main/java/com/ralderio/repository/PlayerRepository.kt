/*
 * Reads a signed-in player's data from the realtime database: wallet balances, stickers and the
 * sticker sell price. Player data sits under "p" and then the uid prefix, with wallets in "w" and
 * stickers in "c", while the sell price is a shared node at "o"/"s". Wallet balances are merged
 * with the server wallet list from OptionsRepository, which is requested only after the player's
 * own node has been read.
 */
package com.ralderio.repository

import com.ralderio.data.model.CryptoWallet
import com.ralderio.data.model.Sell
import com.ralderio.data.model.player.Stickers
import com.ralderio.data.model.player.Wallet
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class PlayerRepository(
    private val database: DatabaseReference,
    auth: FirebaseAuth,
    private val optionsRepository: OptionsRepository,
) {
    // Players node; each player is keyed by the first 10 characters of the auth uid
    private val playersReference = database.child("p")
    /**
     * Computed once at construction from the user signed in at that moment; for example, a
     * 28-character uid gives a 10-character key. It is null when no user is signed in.
     */
    private val playerUid = auth.currentUser?.uid?.take(10)

    fun getPlayerWallets(
        onSuccess: (List<CryptoWallet>) -> Unit,
        onFailure: (error: DatabaseException) -> Unit,
    ) {
        // Without a player key the method returns before any read, and neither callback is called.
        val uid = playerUid ?: return
        val reference = playersReference.child(uid).child("w")

        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val playerWallets = mutableListOf<CryptoWallet>()

                // The server wallet list drives the result: there is one entry per server wallet,
                // in its order, and player wallets with no matching server entry are dropped. A
                // failure here is passed straight to onFailure.
                optionsRepository
                    .getCryptoWallets(
                        onSuccess = { serverCryptoWallets ->
                            serverCryptoWallets.forEach { wallet ->
                                val playerWallet = dataSnapshot
                                    .child(wallet.s.lowercase())
                                    .getValue(Wallet::class.java)

                                // The player's entry is looked up by the server wallet's s
                                // lowercased, so an s of "ABC" reads child "abc". Only a comes
                                // from that entry, and it defaults to 0.0 when the child is
                                // missing. Every other field is copied from the server wallet.
                                playerWallets += CryptoWallet(
                                    a = playerWallet?.a ?: 0.0,
                                    ba = wallet.ba,
                                    b = wallet.b,
                                    bg = wallet.bg,
                                    bt = wallet.bt,
                                    c = wallet.c,
                                    d = wallet.d,
                                    de = wallet.de,
                                    e = wallet.e,
                                    ei = wallet.ei,
                                    i = wallet.i,
                                    id = wallet.id,
                                    l = wallet.l,
                                    m = wallet.m,
                                    n = wallet.n,
                                    r = wallet.r,
                                    ra = wallet.ra,
                                    rr = wallet.rr,
                                    s = wallet.s,
                                    t = wallet.t,
                                    w = wallet.w,
                                    we = wallet.we,
                                    wl = wallet.wl
                                )
                            }

                            onSuccess(playerWallets)
                        },
                        onFailure = { error ->
                            onFailure(error)
                        }
                    )
            }

            // If the player read fails, the server wallet list is never requested.
            override fun onCancelled(databaseError: DatabaseError) {
                onFailure(databaseError.toException())
            }
        })
    }

    fun getStickers(onSuccess: (Stickers?) -> Unit, onFailure: (error: DatabaseException) -> Unit) {
        // Same early return as the wallet read when there is no player key.
        val uid = playerUid ?: return
        val reference = playersReference.child(uid).child("c")
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node gives null, which is passed to onSuccess rather than treated as a
                // failure.
                val stickers = dataSnapshot.getValue(Stickers::class.java)

                onSuccess(stickers)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                onFailure(databaseError.toException())
            }
        })
    }

    fun getStickersPrice(onSuccess: (Sell?) -> Unit, onFailure: (error: DatabaseException) -> Unit) {
        // This is a shared node rather than a per-player one, so the read runs even with no
        // signed-in user.
        val reference = database.child("o").child("s")
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val sell = dataSnapshot.getValue(Sell::class.java)

                onSuccess(sell)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                onFailure(databaseError.toException())
            }
        })
    }
}

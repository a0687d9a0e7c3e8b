/*
 * Reads the crypto wallet list once from the "c" node and hands it to the caller; PlayerRepository
 * builds each player's wallet list on top of this result.
 */
package com.ralderio.repository

import com.ralderio.data.model.CryptoWallet
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class OptionsRepository(database: DatabaseReference) {

    // Node holding the available crypto wallets
    private val cryptoReference = database.child("c")

    fun getCryptoWallets(
        onSuccess: (List<CryptoWallet>) -> Unit,
        onFailure: (error: DatabaseException) -> Unit,
    ) {
        // A single-value listener reads the node once and then detaches, so later changes are not
        // delivered.
        cryptoReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val list = mutableListOf<CryptoWallet>()

                for (item in dataSnapshot.children) {
                    val serverCryptoWallet = item.getValue(CryptoWallet::class.java)
                    // Children that map to null are skipped, so the list can be shorter than the
                    // child count; an empty node yields an empty list.
                    if (serverCryptoWallet != null)
                        list += serverCryptoWallet
                }

                onSuccess(list)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                onFailure(databaseError.toException())
            }
        })
    }
}

/*
 * Callback WalletViewHolder invokes with its row's CryptoWallet when that row is tapped.
 */
package com.ralderio.view.wallets

import com.ralderio.data.model.CryptoWallet

interface WalletOnClickListener {
    fun onClicked(cryptoWallet: CryptoWallet)
}

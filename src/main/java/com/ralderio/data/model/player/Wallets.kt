/*
 * Groups three Wallet instances and a Gold; each is reassignable and defaults to a new instance.
 */
package com.ralderio.data.model.player

data class Wallets(
    var pht: Wallet = Wallet(),
    var btc: Wallet = Wallet(),
    var eth: Wallet = Wallet(),
    var g: Gold = Gold()
)

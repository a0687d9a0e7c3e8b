/*
 * Groups a player's data in one mutable data class; every property has a default, so Player()
 * needs no arguments.
 */
package com.ralderio.data.model.player

data class Player(
    var a: Ads? = null,
    var c: Stickers? = null,
    var d: Details = Details(),
    var e: Earning? = null,
    var g: Games? = Games(),
    var q: PlayerQuests = PlayerQuests(),
    var i: Items = Items(),
    var r: Referrals = Referrals(),
    var s: Stats = Stats(),
    var t: HashMap<String, Transaction> = HashMap(),
    var w: Wallets = Wallets()
)

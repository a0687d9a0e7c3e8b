/*
 * Immutable bundle of ten fields, each defaulting to a freshly built instance of its own class.
 */
package com.ralderio.data.model.player

data class Stickers(
    val b: BottleOfRum = BottleOfRum(),
    val c: TreasureChest = TreasureChest(),
    val f: PhmFlag = PhmFlag(),
    val g: GoldPhmCoin = GoldPhmCoin(),
    val gm: GoldenMap = GoldenMap(),
    val h: Hook = Hook(),
    val p: Potion = Potion(),
    val r: Ruby = Ruby(),
    val s: Sword = Sword(),
    val t: Telescope = Telescope()
)

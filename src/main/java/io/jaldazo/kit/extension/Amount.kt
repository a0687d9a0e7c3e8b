package io.jaldazo.kit.extension

import java.math.BigDecimal
import java.math.RoundingMode

/** "150" gives "150 Gold". */
fun String.goldSuffix(): String = "$this Gold"

fun Int.goldSuffix(): String = toString().goldSuffix()

val Int.goldSuffix: String
    get() = goldSuffix()

/** 150 gives "150 XP". */
fun Int.xpSuffix(): String = "$this XP"

val Int.xpSuffix: String
    get() = xpSuffix()

/** 3 gives "+3". */
fun Int.plusPrefix(): String = "+$this"

/**
 * Cuts the value (never rounds it up) to exactly eight decimals: 1.123456789 gives "1.12345678",
 * 0.5 gives "0.50000000". The decimal separator is always a point.
 */
fun Double.eightDecimals(): String =
    BigDecimal.valueOf(this).setScale(8, RoundingMode.DOWN).toPlainString()

/*
 * Holds one mutable Double, a, which starts at 0.0 unless one is given.
 */
package com.ralderio.data.model.player

data class Wallet(var a: Double = 0.0)

/*
 * Open base for sticker types, each holding one value that defaults to 0.
 */
package com.ralderio.data.model.player

open class Sticker(val a: Int = 0)

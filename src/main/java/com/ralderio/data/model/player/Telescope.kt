/*
 * Another bare Sticker subtype, built with the default value of 0.
 */
package com.ralderio.data.model.player

class Telescope : Sticker()

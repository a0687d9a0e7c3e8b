package com.ralderio.core.helper

import com.scottyab.rootbeer.RootBeer

/**
 * Holds the root check for the device the game runs on.
 */
class SecurityHelper(private val rootBeer: RootBeer)

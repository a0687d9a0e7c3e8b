/*
 * Declares a BaseObserver for a Boolean, with no database source.
 */
package com.ralderio.observer.player.items.shovel

import com.ralderio.observer.BaseObserver

class BuryGoldStateLocalObserver : BaseObserver<Boolean>()

/*
 * Declares a BaseObserver over a list of ChestReward, with no database source.
 */
package com.ralderio.observer.player.items.shovel

import com.ralderio.data.model.ChestReward
import com.ralderio.observer.BaseObserver

import java.util.ArrayList

class BuryGoldLocalObserver : BaseObserver<ArrayList<ChestReward>>()

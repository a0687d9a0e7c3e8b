/*
 * Holds two separate string-keyed maps of PlayerQuest, each empty by default.
 */
package com.ralderio.data.model.player

import com.ralderio.data.model.PlayerQuest

data class PlayerQuests(
    val k: HashMap<String, PlayerQuest> = hashMapOf(),
    val p: HashMap<String, PlayerQuest> = hashMapOf(),
)

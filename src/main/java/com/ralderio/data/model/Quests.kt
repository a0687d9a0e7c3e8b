/*
 * Groups Quest values in three string-keyed maps, each empty by default.
 */
package com.ralderio.data.model

data class Quests(
    val k: HashMap<String, Quest> = HashMap(),
    val p: HashMap<String, Quest> = HashMap(),
    val m: HashMap<String, Quest> = HashMap()
)

package com.ralderio.data.model

/**
 * The kinds of item the items drawer shows, one row each.
 */
enum class ItemType {
    CRYPTO_KEY, MAGNET, SHOVEL, SPIN_BOOST, LUCKY_CHARM, QUEST_BOOST
}

/*
 * Holds compile-time string keys and integer request codes shared across the app: argument and
 * extra names for passing data between screens, quest ID prefixes, screen and scope identifiers,
 * and values for currency lookups.
 */
package com.ralderio.data.constants

object Constants {
    const val TITLEINC = "Dig for Treasures Completed"
    const val TEXTINC = "Claim your Crypto Chest now."
    const val REFRESH_QUESTS_REQUEST_CODE_NAME = "request_code"
    /**
     * Request codes 1001 and 4001 differ, so a result handler can tell a quest refresh from an
     * image pick.
     */
    const val REFRESH_QUESTS_REQUEST_CODE = 1001
    const val TREASURE_REWARD_ARG = "arg:treasureReward"
    const val CHEST_TYPE_ARG = "arg:chestType"
    const val REQUEST_CODE_PICK_IMAGE = 4001

    /**
     * The three prefixes are distinct, so an ID that begins with one of them matches no other.
     */
    const val MINIGAME_QUEST_ID_PREFIX = "minigame:"
    const val PROGRESSIVE_QUEST_ID_PREFIX = "progressive:"
    const val KEYWORD_QUEST_ID_PREFIX = "keyword:"
    const val PLAYER_QUEST_ARG = "arg:playerQuest"
    const val QUEST_ARG = "arg:quest"

    const val SCREEN_ID_PUB = "news"
    const val SCREEN_ID_CHALLENGE = "challenge"
    const val SCREEN_ID_SHOP = "shop"
    const val SCREEN_ID_QUESTS = "quests"

    const val EXTRA_ID = "id"
    const val EXTRA_KEY_SHOP_ITEM_TYPE = "shop_item_type"
    const val EXTRA_KEY_SCREEN_ID = "screen_id"

    const val SCOPE_ID_MAIN = "mainScope"
    const val SCOPE_ID_WALLETS = "walletsScope"

    const val PHM = "PHM"
    const val COIN_CONVERSION = "USD,ETH"
    const val USD = "usd"

    const val YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY"

    const val EXTRA_KEY_STARTED_FROM_SETTINGS = "started_from_settings"

    const val EXTRA_TITLE = "title"
    const val EXTRA_TEXT = "text"

    const val BASE_URL = "https://api.coingecko.com/api/v3/"
}

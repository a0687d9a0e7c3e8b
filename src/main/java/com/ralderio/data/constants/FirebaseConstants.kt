/*
 * Collects compile-time constants shared across the data layer: short string keys, integer codes
 * for chest, shop item, shop section and quest kinds, player quest states, numeric error codes,
 * currency symbols, explorer URL prefixes and identifier strings. Nothing here holds state or
 * needs a call order. Callers pass these values when naming stored fields and compare them against
 * codes they get back. Because many keys share the same one- or two-letter string, a key's meaning
 * comes from the node it is read under, not from its value alone.
 */
package com.ralderio.data.constants

/**
 * Every member is a const val, so Kotlin copies its value into each use site at compile time;
 * changing a value takes effect only where dependent code is recompiled, and changing a key string
 * changes which stored field is read or written.
 */
object FirebaseConstants {
    /**
     * Keys are kept to one or two letters, so the same string recurs under different names;
     * WALLETS_KEY and WHEEL_KEY are both "w".
     */
    const val WALLETS_KEY = "w"
    const val BOARD = "b"
    const val REMAINING_KEY = "r"
    const val STICKERS_KEY = "c"
    const val LEVEL_KEY = "l"
    const val FIRST_PLACE = "f"
    const val SECOND_PLACE = "s"
    const val THIRD_PLACE = "t"
    /**
     * CHEST_KEY, STICKERS_KEY, CRYPTO_TREASURES_KEY and several others all equal "c"; they can
     * only coexist under different parent nodes.
     */
    const val CHEST_KEY = "c"
    const val GOLD_KEY = "g"
    const val USER_NAME_KEY = "u"
    const val SHOVEL_KEY = "sh"
    const val MAGNET_KEY = "m"
    const val LUCKY_CHARM_KEY = "l"
    const val SPIN_BOOST_KEY = "sb"
    const val CRYPTO_TREASURES_KEY = "c"
    const val GOAL_KEY = "gl"
    const val EXPERIENCE_KEY = "xp"
    const val ITEMS_KEY = "i"
    /**
     * Chest type codes run contiguously from 0 to 7 with no gaps or repeats.
     */
    const val CHEST_TYPE_SILVER = 0
    const val CHEST_TYPE_GOLD = 1
    const val CHEST_TYPE_SPECIAL = 2
    const val CHEST_TYPE_WOODEN = 3
    const val CHEST_TYPE_CRYPTO = 4
    const val CHEST_TYPE_PATCH_BADGE_TREASURE = 5
    const val CHEST_TYPE_BLOCKCHAIN = 6
    const val CHEST_TYPE_TASK_TREASURE = 7
    const val STICKERS_TOTAL = 10
    const val GAMES_KEY = "g"
    const val PLAYERS_KEY = "p"
    const val TRADES_KEY = "t"
    const val STATS_KEY = "s"
    const val JALDAZO_KEY = "pht"
    const val JALDAZO_KEY_KEY = "k"
    const val IMAGE_URL_KEY = "i"
    const val PHT_PRIZE_POOL = "p"
    /**
     * Shop item type codes run contiguously from 0 to 8; SHOP_ITEM_TYPE_CHEST is 6, the same
     * number as SHOP_SECTION_STARTER_OFFER, so item and section codes must not be compared with
     * each other.
     */
    const val SHOP_ITEM_TYPE_SHOVEL = 0
    const val SHOP_ITEM_TYPE_QUEST_BOOST = 1
    const val SHOP_ITEM_TYPE_SPIN_BOOST = 2
    const val SHOP_ITEM_TYPE_PHM_KEY = 3
    const val SHOP_ITEM_TYPE_LUCKY_CHARM = 4
    const val SHOP_ITEM_TYPE_MAGNET = 5
    const val SHOP_ITEM_TYPE_CHEST = 6
    const val SHOP_ITEM_TYPE_GOLD = 7
    const val SHOP_ITEM_TYPE_PROFILE_PICTURE = 8
    const val REFERRALS_KEY = "r"
    const val REFERRALS_FIRST_TIME_KEY = "f"
    const val REFERRALS_CHEST_HUNDRED_KEY = "c"
    const val CHALLENGE_CHESTS_OPENED_KEY = "cc"
    /**
     * The KEY_ group reuses strings from other groups: KEY_MAP matches GAME_MASTER_KEY ("gm"), and
     * KEY_SHOVEL matches SHOVEL_KEY and SHOP_KEY ("sh").
     */
    const val KEY_MAP = "gm"
    const val KEY_TELESCOPE = "t"
    const val KEY_FLAG = "f"
    const val KEY_LUCKY_CHARM = "l"
    const val KEY_MAGNET = "m"
    const val KEY_CHEST = "c"
    const val KEY_COIN = "g"
    const val KEY_SHOVEL = "sh"
    const val KEY_CRYPTO_KEY = "k"
    const val KEY_SWORD = "s"
    const val KEY_RUM = "b"
    const val KEY_HOOK = "h"
    const val KEY_POTION = "p"
    const val KEY_RUBY = "r"
    const val KEY_QUEST_BOOST = "q"
    const val KEY_SPINBOOST_SELL = "sb"
    const val ROCK_KEY = "r"
    const val WHEEL_KEY = "w"
    const val NEW_LEVEL_KEY = "nl"
    const val GOLD_REWARD_KEY = "g"
    const val REWARD_GOLD_KEY = "g"
    const val REWARD_EXP_KEY = "xp"
    const val REWARD_CHEST_KEY = "ch"
    const val QUEST_BOOST_KEY = "q"
    const val BOOSTED_KEY = "b"
    const val PROGRESSIVE_KEY = "p"
    const val QUESTS_KEY = "q"
    const val SHOP_KEY = "sh"
    const val CHAT = "n"
    const val FLIP_COIN_DATE = "f"
    const val AD_GATE_ID = "YOUR_ADGATE_WALL_ID"
    const val EXPIRATION_TIME_KEY = "x"
    const val TIMESTAMP_KEY = "t"
    const val TIMES_COMPLETED_KEY = "c"
    /**
     * Player quest states are 0 for not activated, 1 for activated and 3 for completed;
     * POSTPONED_PLAYER_QUEST_TYPE, declared further down, takes 2.
     */
    const val ACTIVATED_PLAYER_QUEST_TYPE = 1
    const val NOT_ACTIVATED_PLAYER_QUEST_TYPE = 0
    const val COMPLETED_PLAYER_QUEST_TYPE = 3
    /**
     * Quest type codes are not contiguous: they use 2 and 4 through 9, and 0, 1 and 3 belong to no
     * quest type here. The numbers 2 and 3 are also player quest states, so a stored number is
     * only meaningful next to the field it came from.
     */
    const val QUEST_TYPE_PROGRESSIVE_COIN_FLIP = 2
    const val QUEST_TYPE_SPIN_THE_WHEEL = 4
    const val QUEST_TYPE_BURY_GOLD = 6
    const val QUEST_TYPE_OPEN_CHESTS = 5
    const val QUEST_TYPE_WATCH_VIDEOS = 7
    const val QUEST_TYPE_EARNING = 8
    const val QUEST_TYPE_ROCK = 9
    /**
     * ERROR_CODE_NOT_ENOUGH_COINS and QUEST_NOT_ENOUGH_COINS_ERROR are both 402, so a when on an
     * incoming code matches whichever of these two branches comes first.
     */
    const val ERROR_CODE_GENERAL: Int = 500
    const val ERROR_CODE_NOT_ENOUGH_GOLD: Int = 203
    const val ERROR_CODE_BURY_GOLD_ACTIVE: Int = 204
    const val ERROR_CODE_GET_BURY_GOLD_REWARD_ACTIVE: Int = 218
    const val ERROR_CODE_LUCKY_CHARM_ACTIVE: Int = 214
    const val ERROR_CODE_NOT_ENOUGH_LUCKY_CHARMS: Int = 213
    const val ERROR_CODE_NOT_ENOUGH_SPIN_BOOSTS: Int = 211
    const val ERROR_CODE_NOT_ENOUGH_STICKERS: Int = 210
    const val ERROR_CODE_JALDAZO_KEY_BROKEN: Int = 700
    const val ERROR_CODE_TIME_HACK: Int = 408
    const val ERROR_CODE_QUEST_BOOST_ALREADY_USED: Int = 410
    const val ERROR_CODE_NOT_ENOUGH_COINS: Int = 402
    const val ERROR_CODE_NOT_ENOUGH_KEYS: Int = 215
    const val ERROR_CODE_NOT_ENOUGH_SHOVELS: Int = 216
    const val ERROR_CODE_USER_NOT_FOUND: Int = 219
    const val ERROR_CODE_NO_ADS_AVAILABLE: Int = 220
    const val ERROR_CODE_NO_MORE_SPINS: Int = 221
    /**
     * Quest-specific result codes take 401 through 403, inside the same numeric space as the
     * general error codes.
     */
    const val QUEST_ENDED_ERROR: Int = 401
    const val QUEST_NOT_ENOUGH_COINS_ERROR: Int = 402
    const val QUEST_REWARD_CLAIMED: Int = 403
    /**
     * Symbols are uppercase strings, and Kotlin string equality is case-sensitive, so a lowercase
     * symbol such as "btc" will not match.
     */
    const val CRYPTO_SYMBOL_BTC = "BTC"
    const val CRYPTO_SYMBOL_LTC = "LTC"
    const val CRYPTO_SYMBOL_BTZC = "BTZC"
    const val CRYPTO_SYMBOL_ETN = "ETN"
    const val CRYPTO_SYMBOL_DOGE = "DOGE"
    const val CRYPTO_SYMBOL_IGG = "IGG"
    const val CRYPTO_SYMBOL_RPI = "RPI"
    const val CRYPTO_SYMBOL_BTCT = "BTCT"
    const val CRYPTO_SYMBOL_WIN = "WIN"
    const val CRYPTO_SYMBOL_TRX = "TRX"
    const val CRYPTO_SYMBOL_BTT = "BTT"
    const val CRYPTO_SYMBOL_LVH = "LVH"
    const val CRYPTO_SYMBOL_PHT = "PHT"
    const val CRYPTO_SYMBOL_PYRO = "PYRO"
    /**
     * Each explorer prefix ends with a path separator, so a transaction id is appended directly;
     * TRX_CHAIN places its path after a "#" fragment.
     */
    const val BLOCKCHAIN_URL = "https://www.blockchain.com/btc/tx/"
    const val LTC_CHAIN = "https://live.blockcypher.com/ltc/tx/"
    const val BTCT_CHAIN = "http://explorer.bitcointoken.pw/tx/"
    const val ETN_CHAIN = "https://blockexplorer.electroneum.com/tx/"
    const val DOGE_CHAIN = "https://dogechain.info/tx/"
    const val RPI_CHAIN = "https://explorer.rpicoin.com/tx/"
    const val TRX_CHAIN = "https://tronscan.org/#/transaction/"
    const val ETHERSCAN_URL = "https://etherscan.io/tx/"
    const val WEEKLY_CHALLENGE = "wc"
    const val PROFILE_PICTURE_KEY = "pic"
    const val CHALLENGE_TITLE_KEY = "ct"
    const val CHALLENGE_INSTRUCTIONS = "in"
    const val DETAILS_KEY = "d"
    const val PATCH_BADGE_TREASURES_REWARD_KEY = "cr"
    const val COMPLETED_DEPOSITS_KEY = "dc"
    const val DEPOSIT_REQUEST_KEY = "dr"
    const val DEPOSIT_ADDRESS_KEY = "da"
    const val ADDRESS_KEY = "a"
    const val EMAIL_KEY = "e"
    const val READY_TO_CLAIM_KEY = "r"
    const val SPINS_KEY = "s"
    const val KEYS_START_OFFER = "start_offer"
    const val STARTER_BOUGHT = "s"
    const val KEYS_REMOVE_ADS = "remove_ads"
    const val VERSION_ANDROID_KEY = "vCT"
    const val NEW_VERSION_ANDROID_KEY = "vCTn"
    const val TUTORIAL_KEY = "tut"
    const val QUESTS_ANDROID_KEY = "q"
    const val MAINTENANCE_FLAG_KEY = "mCT"
    const val IS_QUEST_COLOR_SELECTED = "value"
    const val CHESTS_OPENED_KEY = "co"
    /**
     * Unlike most keys, ADS_AVAILABLE_KEY, WHEEL_AVAILABLE_KEY, ROCK_AVAILABLE_KEY and
     * TREASURE_REWARD_KEY use full camel-case words.
     */
    const val ADS_AVAILABLE_KEY = "adsAvailable"
    const val TRANSACTIONS_KEY = "t"
    const val DEPOSITS_AVAILABLE_KEY = "dv"
    const val DEPOSITS_TRON_AVAILABLE_KEY = "dvt"
    const val COMPLETED_DEPOSITS_TRON_KEY = "dct"
    const val DEPOSIT_REQUEST_TRON_KEY = "drt"
    const val DEPOSIT_ADDRESS_TRON_KEY = "dat"
    const val REFERRALS_MY_REFERRAL_CODE_KEY = "c"
    const val REFERRALS_PLAYERS_INVITED_KEY = "i"
    const val REFERRALS_LEVEL_THREE_KEY = "l3"
    const val REFERRALS_LEVEL_TEN_KEY = "lx"
    const val TREASURE_REWARD_KEY = "treasureReward"
    const val REWARDS_KEY = "a"
    const val IMAGE_PATH_KEY = "i"
    const val REFERRAL_CODES_KEY = "r"
    const val SECRET_CODES_KEY = "s"
    const val REWARDED_CODES_KEY = "re"
    const val ADS_KEY = "a"
    const val OPTIONS_KEY = "o"
    const val CLAIMED_KEY = "c"
    const val AMOUNT_KEY = "a"
    const val GAME_MASTER_KEY = "gm"
    const val GET_CURRENT_TIME = "gt"
    /**
     * Fills state 2, between activated (1) and completed (3).
     */
    const val POSTPONED_PLAYER_QUEST_TYPE: Int = 2
    const val TITLE_KEY = "n"
    const val SELL = "s"
    const val WHEEL_AVAILABLE_KEY = "wheelAvailable"
    const val ROCK_AVAILABLE_KEY = "rockAvailable"
    const val INTERSTITIAL_AD_ID_WHEEL = "YOUR_ADMOB_INTERSTITIAL_WHEEL_UNIT_ID"
    const val INTERSTITIAL_AD_ID_QUEST = "YOUR_ADMOB_INTERSTITIAL_QUEST_UNIT_ID"
    const val NOTIFICATION_KEY_SCREEN_ID = "screen_id"
    const val GOAL_CLOUD_FUNCTION_KEY = "gl"
    const val VIP_KEY = "cp"
    const val VIP_EXPIRY_KEY = "ve"
    const val GAME_MASTER_EXPIRY_KEY = "xgm"
    const val ADS_REMOVE_KEY = "n"
    const val IS_QUEST_READY_TO_COMPLETE_KEY = "isQuestReadyToComplete"
    const val IS_QUEST_MATCH = "match"
    const val VIDEO_AD_ID = "YOUR_ADMOB_REWARDED_VIDEO_UNIT_ID"
    const val SHOP_DEAL_KEY = "sd"
    /**
     * Shop section types run contiguously from 0 to 6 and form their own code space, apart from
     * the shop item types.
     */
    const val SHOP_SECTION_TYPE_ITEMS = 0
    const val SHOP_SECTION_TYPE_TREASURE_CHESTS = 1
    const val SHOP_SECTION_TYPE_GOLD = 2
    const val SHOP_SECTION_PROFILE_PICTURES = 3
    const val SHOP_SECTION_LIMITED_OFFER = 4
    const val SHOP_SECTION_TYPE_SPECIAL = 5
    const val SHOP_SECTION_STARTER_OFFER = 6
}

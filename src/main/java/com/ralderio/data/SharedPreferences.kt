package com.ralderio.data

/**
 * Key strings name the saved data, so changing one loses what is already stored under it.
 */
private const val FIRST_TIME_PASSED = "first_passed"
private const val PLAYS_COUNTER = "plays_counter"
private const val INTRO_PASSED = "intro_passed"
private const val TUTORIAL = "tutorial"
private const val QUEST_READY = "quest_complete"
private const val LUCKY_CHARM_EXPIRATION_TIME = "lucky_charm_expiration_time"
/**
 * The stored value is true when sounds are on, and it defaults to true when nothing is saved yet.
 */
private const val SOUNDS_ENABLED = "sounds_muted"
private const val AD_COUNTER_WHEEL = "ad_counter_wheel"
private const val AD_COUNTER_ROCK = "ad_counter_rock"
private const val COIN_FLIP_CLICKS = "coin_flip_clicks"
private const val COIN_FLIP_GOAL = "coin_flip_goal"
private const val  DID_RATE= "did_rate"

// app
var SecurePreferences.firstTimePassed: Boolean
    get() = getBoolean(FIRST_TIME_PASSED, false)
    set(value) {
        // Each setter opens its own editor and applies a single value, so setting several
        // properties gives several separate writes.
        edit().apply {
            putBoolean(FIRST_TIME_PASSED, value)
        }.apply()
    }
var SecurePreferences.playsCounter: Int
    get() = getInt(PLAYS_COUNTER, 0)
    set(value) {
        edit().apply {
            putInt(PLAYS_COUNTER, value)
        }.apply()
    }
var SecurePreferences.introPassed: Boolean
    get() = getBoolean(INTRO_PASSED, false)
    set(value) {
        edit().apply {
            putBoolean(INTRO_PASSED, value)
        }.apply()
    }
var SecurePreferences.tutorialPassed: Boolean
    get() = getBoolean(TUTORIAL, false)
    set(value) {
        edit().apply {
            putBoolean(TUTORIAL, value)
        }.apply()
    }

var SecurePreferences.questReady: Boolean
    get() = getBoolean(QUEST_READY, false)
    set(value) {
        edit().apply {
            putBoolean(QUEST_READY, value)
        }.apply()
    }

var SecurePreferences.luckyCharmExpirationTime: Long
    get() = getLong(LUCKY_CHARM_EXPIRATION_TIME, 0)
    set(value) {
        edit().apply {
            putLong(LUCKY_CHARM_EXPIRATION_TIME, value)
        }.apply()
    }

/**
 * Zero is the unset default, so a saved expiration time of zero reads as not saved.
 */
val SecurePreferences.isLuckyCharmExpirationTimeSaved: Boolean
    get() = luckyCharmExpirationTime != 0L

var SecurePreferences.soundsEnabled: Boolean
    get() = getBoolean(SOUNDS_ENABLED, true)
    set(value) {
        edit().apply {
            putBoolean(SOUNDS_ENABLED, value)
        }.apply()
    }

var SecurePreferences.adCounterWheel: Int
    get() = getInt(AD_COUNTER_WHEEL, 0)
    set(value) {
        edit().apply {
            putInt(AD_COUNTER_WHEEL, value)
        }.apply()
    }

var SecurePreferences.adCounterRock: Int
    get() = getInt(AD_COUNTER_ROCK, 0)
    set(value) {
        edit().apply {
            putInt(AD_COUNTER_ROCK, value)
        }.apply()
    }

var SecurePreferences.coinFlipClicks: Int
    get() = getInt(COIN_FLIP_CLICKS, 0)
    set(value) {
        edit().apply {
            putInt(COIN_FLIP_CLICKS, value)
        }.apply()
    }

var SecurePreferences.coinFlipGoal: Int
    get() = getInt(COIN_FLIP_GOAL, 0)
    set(value) {
        edit().apply {
            putInt(COIN_FLIP_GOAL, value)
        }.apply()
    }

var SecurePreferences.didRate: Boolean
    get() = getBoolean(DID_RATE, false)
    set(value) {
        edit().apply {
            putBoolean(DID_RATE, value)
        }.apply()
    }

/**
 * Resets only these four values, to the same defaults their getters return. Intro, tutorial, play
 * count, ad counters, quest and rating flags keep their stored values.
 */
fun SecurePreferences.clear() {
    luckyCharmExpirationTime = 0
    soundsEnabled = true
    coinFlipClicks = 0
    coinFlipGoal = 0
}

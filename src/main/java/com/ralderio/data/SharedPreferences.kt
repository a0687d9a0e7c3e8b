/*
 * Stores app flags, counters and a timestamp in a SecurePreferences instance through paired getter
 * and setter extension functions, with one private key constant per value. Each getter supplies
 * its own default when the key is absent: false for most flags, 0 for counters and the timestamp,
 * and true for sounds. clear() resets only some of the values, using the same setters.
 */
package com.ralderio.data

/**
 * These strings are the stored identifiers, so changing one leaves data already saved under the
 * old string unread.
 */
private const val FIRST_TIME_PASSED = "first_passed"
private const val PLAYS_COUNTER = "plays_counter"
private const val INTRO_PASSED = "intro_passed"
private const val TUTORIAL = "tutorial"
private const val QUEST_READY = "quest_complete"
private const val LUCKY_CHARM_EXPIRATION_TIME = "lucky_charm_expiration_time"
private const val SOUNDS_ENABLED = "sounds_muted"
private const val AD_COUNTER_WHEEL = "ad_counter_wheel"
private const val AD_COUNTER_ROCK = "ad_counter_rock"
private const val COIN_FLIP_CLICKS = "coin_flip_clicks"
private const val COIN_FLIP_GOAL = "coin_flip_goal"
private const val  DID_RATE= "did_rate"

// app
fun SecurePreferences.getFirstTimePassed(): Boolean = getBoolean(FIRST_TIME_PASSED, false)
// Each setter opens its own editor and applies a single value, so setting several
// values gives several separate writes.
fun SecurePreferences.setFirstTimePassed(value: Boolean) = edit().putBoolean(FIRST_TIME_PASSED, value).apply()
fun SecurePreferences.getPlaysCounter(): Int = getInt(PLAYS_COUNTER, 0)
fun SecurePreferences.setPlaysCounter(value: Int) = edit().putInt(PLAYS_COUNTER, value).apply()
fun SecurePreferences.getIntroPassed(): Boolean = getBoolean(INTRO_PASSED, false)
fun SecurePreferences.setIntroPassed(value: Boolean) = edit().putBoolean(INTRO_PASSED, value).apply()
fun SecurePreferences.getTutorialPassed(): Boolean = getBoolean(TUTORIAL, false)
fun SecurePreferences.setTutorialPassed(value: Boolean) = edit().putBoolean(TUTORIAL, value).apply()

fun SecurePreferences.getQuestReady(): Boolean = getBoolean(QUEST_READY, false)
fun SecurePreferences.setQuestReady(value: Boolean) = edit().putBoolean(QUEST_READY, value).apply()

fun SecurePreferences.getLuckyCharmExpirationTime(): Long = getLong(LUCKY_CHARM_EXPIRATION_TIME, 0)
fun SecurePreferences.setLuckyCharmExpirationTime(value: Long) = edit().putLong(LUCKY_CHARM_EXPIRATION_TIME, value).apply()

/**
 * Zero also marks "not saved", because the getter returns 0 when the key is missing, so an
 * explicitly stored 0 also reads as not saved.
 */
fun SecurePreferences.isLuckyCharmExpirationTimeSaved(): Boolean = getLuckyCharmExpirationTime() != 0L

/**
 * Defaults to true, so sound stays on until false has been written.
 */
fun SecurePreferences.getSoundsEnabled(): Boolean = getBoolean(SOUNDS_ENABLED, true)
fun SecurePreferences.setSoundsEnabled(value: Boolean) = edit().putBoolean(SOUNDS_ENABLED, value).apply()

fun SecurePreferences.getAdCounterWheel(): Int = getInt(AD_COUNTER_WHEEL, 0)
fun SecurePreferences.setAdCounterWheel(value: Int) = edit().putInt(AD_COUNTER_WHEEL, value).apply()

fun SecurePreferences.getAdCounterRock(): Int = getInt(AD_COUNTER_ROCK, 0)
fun SecurePreferences.setAdCounterRock(value: Int) = edit().putInt(AD_COUNTER_ROCK, value).apply()

fun SecurePreferences.getCoinFlipClicks(): Int = getInt(COIN_FLIP_CLICKS, 0)
fun SecurePreferences.setCoinFlipClicks(value: Int) = edit().putInt(COIN_FLIP_CLICKS, value).apply()

fun SecurePreferences.getCoinFlipGoal(): Int = getInt(COIN_FLIP_GOAL, 0)
fun SecurePreferences.setCoinFlipGoal(value: Int) = edit().putInt(COIN_FLIP_GOAL, value).apply()

fun SecurePreferences.getDidRate(): Boolean = getBoolean(DID_RATE, false)
fun SecurePreferences.setDidRate(value: Boolean) = edit().putBoolean(DID_RATE, value).apply()

/**
 * Resets four values to their getter defaults with four separate writes. The plays counter, the
 * intro, tutorial, quest and rating flags, and the ad counters keep their stored values.
 * Afterwards isLuckyCharmExpirationTimeSaved() returns false.
 */
fun SecurePreferences.clear() {
    setLuckyCharmExpirationTime(0)
    setSoundsEnabled(true)
    setCoinFlipClicks(0)
    setCoinFlipGoal(0)
}

/*
 * Callback contract reporting a rewarded video's load, its completion, and an error with a
 * message.
 */
package com.ralderio.core.helper.ads

interface RewardedVideoAdListener {
    fun onLoaded()
    fun onCompleted()
    fun onError(message: String)
}

/*
 * Callback contract reporting an interstitial ad's load, its finish, and an error with a message.
 */
package com.ralderio.core.helper.ads

interface InterstitialAdListener {
    fun onLoaded()
    fun onFinished()
    fun onError(message: String)
}

/*
 * Extends the ads SDK AdListener with onAdFailedToShow, which only calling code can trigger.
 */
package com.ralderio.core.helper.ads

import com.google.android.gms.ads.AdListener

abstract class InterstitialAdListenerAdapter : AdListener() {
    abstract fun onAdFailedToShow()
}

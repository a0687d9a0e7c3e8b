/*
 * Exposes a lazily built AdsRemainingObserver through observeRemaining, so the database reference
 * and auth are only used to construct it on the first call.
 */
package com.ralderio.observer.player.ads

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

/**
 * Observes changes regarding ads.
 */
class AdsObserver(
    database: DatabaseReference,
    auth: FirebaseAuth
) {
    private val adsRemainingObserver by lazy { AdsRemainingObserver(database, auth) }

    fun observeRemaining(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        adsRemainingObserver.observe(lifecycleOwner, observer)
    }
}

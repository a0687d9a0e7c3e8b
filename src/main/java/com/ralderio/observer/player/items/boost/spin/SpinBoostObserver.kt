/*
 * Groups the observers for the nodes sb/a and sb/b behind one object, and each method forwards the
 * caller's owner and Observer to its own lazily built child.
 */
package com.ralderio.observer.player.items.boost.spin

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class SpinBoostObserver(database: DatabaseReference, auth: FirebaseAuth) {

    /**
     * Built on first use and then reused, so later calls add listeners through the same instance.
     */
    private val spinBoostAmountObserver by lazy { SpinBoostAmountObserver(database, auth) }
    private val spinBoostBoostedObserver by lazy { SpinBoostBoostedObserver(database, auth) }

    fun observeAmount(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        spinBoostAmountObserver.observe(lifecycleOwner, observer)
    }

    fun observeBoosted(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        spinBoostBoostedObserver.observe(lifecycleOwner, observer)
    }
}

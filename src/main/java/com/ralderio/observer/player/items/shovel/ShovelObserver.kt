/*
 * Acts as a facade over four observers, though it is itself an ExpirableItemObserver of String.
 * Two of them read database nodes under p/<uid>/i/sh. The other two hold values that only this
 * class feeds in, through updateBuryGold and updateState. Every child is created lazily on first
 * access, so the first observe or update call and all later calls use one shared instance per
 * kind.
 */
package com.ralderio.observer.player.items.shovel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.data.SecurePreferences
import com.ralderio.data.model.ChestReward
import com.ralderio.observer.player.items.ExpirableItemObserver
import com.ralderio.repository.MainServerRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

import java.util.ArrayList

class ShovelObserver(
    mainServerRepository: MainServerRepository,
    database: DatabaseReference,
    auth: FirebaseAuth,
    sharedPreferences: SecurePreferences
) : ExpirableItemObserver<String>(mainServerRepository, database, sharedPreferences, auth) {

    /**
     * These lazy lambdas capture the constructor parameters, not the parent's properties, and pass
     * them unchanged to each child.
     */
    private val expirationTimeObserver by lazy { ShovelExpirationTimeObserver(mainServerRepository, database, auth, sharedPreferences) }
    private val amountObserver by lazy { ShovelAmountObserver(mainServerRepository, database, auth, sharedPreferences) }
    private val buryGoldObserver by lazy { BuryGoldLocalObserver() }
    private val stateObserver by lazy { BuryGoldStateLocalObserver() }

    fun observeExpirationTime(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
        expirationTimeObserver.observe(lifecycleOwner, observer)
    }

    fun observeAmount(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        amountObserver.observe(lifecycleOwner, observer)
    }

    fun observeBuryGold(lifecycleOwner: LifecycleOwner, observer: Observer<ArrayList<ChestReward>>) {
        buryGoldObserver.observe(lifecycleOwner, observer)
    }

    /**
     * Pushes the list into the same instance that observeBuryGold registers on.
     */
    fun updateBuryGold(rewards: ArrayList<ChestReward>) {
        buryGoldObserver.update(rewards)
    }

    fun observeState(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
        stateObserver.observe(lifecycleOwner, observer)
    }

    fun updateState(isEnabled: Boolean) {
        stateObserver.update(isEnabled)
    }
}

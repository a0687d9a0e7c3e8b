/*
 * Groups lucky charm state by lazily building separate observers for the amount and the expiration
 * time, and hands callers through to them. It also extends the inherited active check with
 * bookkeeping in secure preferences. When the base check finishes, the caller's callback runs
 * first. The result state then decides whether the expiration time is saved, or reset and cleared
 * for the item.
 */
package com.ralderio.observer.player.items.boost.luckycharm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.data.SecurePreferences
import com.ralderio.data.isLuckyCharmExpirationTimeSaved
import com.ralderio.data.setLuckyCharmExpirationTime
import com.ralderio.observer.player.LuckyCharmExpirationObserver
import com.ralderio.observer.player.items.ExpirableItemObserver
import com.ralderio.repository.MainServerRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class LuckyCharmObserver(mainServerRepository: MainServerRepository, database: DatabaseReference, auth: FirebaseAuth, sharedPreferences: SecurePreferences): ExpirableItemObserver<Long>(mainServerRepository, database, sharedPreferences, auth) {
    /**
     * Created on first access, which only observeAmount triggers.
     */
    private val luckyCharmAmountObserver: LuckyCharmAmountObserver by lazy {
        LuckyCharmAmountObserver(database, auth)
    }

    /**
     * Typed as LuckyCharmExpirationObserver from the player package, whose observe accepts a
     * nullable Long observer.
     */
    private val luckyCharmExpirationTimeObserver: LuckyCharmExpirationObserver by lazy {
        LuckyCharmExpirationObserver(database, auth)
    }

    fun observeAmount(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        luckyCharmAmountObserver.observe(lifecycleOwner, observer)
    }

    fun observeExpirationTime(lifecycleOwner: LifecycleOwner, observer: Observer<Long?>) {
        luckyCharmExpirationTimeObserver.observe(lifecycleOwner, observer)
    }

    override fun checkIsActive(
        expirationTime: Long,
        itemKey: String,
        onComplete: ((CheckIsActiveResponse) -> Unit)?
    ) {
        super.checkIsActive(expirationTime, itemKey) {
            // The caller is notified before the preferences are written, so it cannot rely on them
            // being updated yet.
            onComplete?.invoke(it)

            // State 2 stores the expiration time once; state 3 resets it and clears the item's time
            when(it.state) {
                ITEM_ACTIVE -> {
                    // Only the first active result saves the time; later active results keep the
                    // stored value even if expirationTime differs.
                    if (!sharedPreferences.isLuckyCharmExpirationTimeSaved()) {
                        sharedPreferences.setLuckyCharmExpirationTime(expirationTime)
                    }
                }

                ITEM_EXPIRED -> {
                    sharedPreferences.setLuckyCharmExpirationTime(0)
                    clearExpirationTime(itemKey)
                }
                else -> {}
            }
        }
    }
}

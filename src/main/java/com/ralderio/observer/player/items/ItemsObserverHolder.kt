/*
 * Groups the player's item observers in one holder, each built from the repository, database
 * reference, auth and preferences given here. Each observer is created lazily on first access, and
 * the same instance is returned afterwards, so code sharing a holder shares its observers.
 */
package com.ralderio.observer.player.items

import com.ralderio.data.SecurePreferences
import com.ralderio.observer.player.items.boost.luckycharm.LuckyCharmObserver
import com.ralderio.observer.player.items.boost.quest.QuestBoostObserver
import com.ralderio.observer.player.items.boost.spin.SpinBoostObserver
import com.ralderio.observer.player.items.shovel.ShovelObserver
import com.ralderio.repository.MainServerRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

/**
 * These constructor parameters are not stored as properties; they are reached only through the
 * lazy initializers below.
 */
class ItemsObserverHolder(
    mainServerRepository: MainServerRepository,
    database: DatabaseReference,
    auth: FirebaseAuth,
    sharedPreferences: SecurePreferences
) {

    val spinBoostObserver by lazy {
        SpinBoostObserver(database, auth)
    }

    val luckyCharmObserver by lazy {
        // Only the lucky charm and shovel observers also take the server repository and
        // preferences.
        LuckyCharmObserver(mainServerRepository, database, auth, sharedPreferences)
    }

    val shovelObserver by lazy {
        ShovelObserver(mainServerRepository, database, auth, sharedPreferences)
    }

    val magnetAmountObserver by lazy {
        MagnetAmountObserver(database, auth)
    }

    val questBoostObserver by lazy {
        QuestBoostObserver(database, auth)
    }

    val jaldazoKeyAmountObserver by lazy {
        JaldazoKeyAmountObserver(database, auth)
    }
}

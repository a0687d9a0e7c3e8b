/*
 * Holds the quest boost amount observer, which is created only when amountObserver is first read.
 */
package com.ralderio.observer.player.items.boost.quest

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class QuestBoostObserver(database: DatabaseReference, auth: FirebaseAuth) {

    val amountObserver: QuestBoostAmountObserver by lazy {
        QuestBoostAmountObserver(database, auth)
    }
}

/*
 * Groups the two rock observers, each built lazily on first access and reused afterwards.
 */
package com.ralderio.observer.player.rock

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class RockObserver(database: DatabaseReference, auth: FirebaseAuth) {

    val gamesObserver by lazy { RockGamesObserver(database, auth) }
    val timestampObserver by lazy { RockTimestampObserver(database, auth) }
}

/*
 * Holds the wheel's spins and timestamp observers; each lazy property builds its observer on first
 * access and returns that same instance afterwards.
 */
package com.ralderio.observer.player.wheel

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class WheelObserver(database: DatabaseReference, auth: FirebaseAuth){

    val spinsObserver: WheelSpinsObserver by lazy {
        WheelSpinsObserver(database, auth)
    }

    val timestampObserver: WheelTimestampObserver by lazy {
        WheelTimestampObserver(database, auth)
    }

}

/*
 * Groups the three badge observers over one database reference and auth instance; each one is
 * built lazily on first access and then reused for later reads of the property.
 */
package com.ralderio.observer.badges

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class BadgeObserver(database: DatabaseReference, auth: FirebaseAuth) {

    val badgeGoldObserver : BadgeGoldObserver by lazy {
        BadgeGoldObserver( database, auth  )
    }

    val badgeXpObserver : BadgeXpObserver by lazy {
        BadgeXpObserver( database, auth  )
    }

    val badgePhmObserver : BadgePhmObserver by lazy {
        BadgePhmObserver( database, auth  )
    }

}

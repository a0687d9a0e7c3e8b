/*
 * Supplies player observers with the signed-in user's uid, cut to its first ten characters, or
 * null when nobody is signed in.
 */
package com.ralderio.observer.player

import com.ralderio.observer.BaseObserver
import com.google.firebase.auth.FirebaseAuth

open class PlayerObserver<T>(auth: FirebaseAuth) : BaseObserver<T>() {

    /**
     * Evaluated once at construction, so a sign-in after the observer is created does not change
     * it.
     */
    val playerUid: String? = auth.currentUser?.uid?.take(10)

}

/*
 * Sends an email address to the callable cloud function "es", but only when playerUid is set; the
 * call's outcome is not observed.
 */
package com.ralderio.view.emailenter

import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions

class EmailViewModel(database: DatabaseReference, auth: FirebaseAuth) : PlayerViewModel(database, auth) {

    fun saveEmail(email: String) {
        // With no playerUid, nothing is sent and the caller gets no signal.
        if (playerUid == null) return
        FirebaseFunctions.getInstance()
            .getHttpsCallable("es")
            .call(
                hashMapOf(
                    "email" to email
                )
            )
            .addOnCompleteListener {}
    }

}

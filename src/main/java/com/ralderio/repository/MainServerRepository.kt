/*
 * Fetches the server time from the callable function "gt" and passes its "timestamp" entry to the
 * caller.
 */
package com.ralderio.repository

import com.google.firebase.functions.FirebaseFunctions

class MainServerRepository {

    fun getServerTime(onSuccess: (Long) -> Unit) {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("gt")
            .call()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Only a successful call reaches onSuccess; when the call fails, no callback
                    // runs.
                    val time = task.result?.data as HashMap<*, *>
                    val timestamp = time["timestamp"] as Long

                    onSuccess(timestamp)
                }
            }
    }
}

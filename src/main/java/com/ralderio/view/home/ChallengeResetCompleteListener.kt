/*
 * Completion listener for the "snc" callable started by ChallengeListener; it ignores the task, so
 * neither success nor failure is reported.
 */
package com.ralderio.view.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult

internal object ChallengeResetCompleteListener : OnCompleteListener<HttpsCallableResult> {

    override fun onComplete(task: Task<HttpsCallableResult>) {}

}

/*
 * Completion listener for a referral callable result that drops the task, so nothing about success
 * or failure is reported.
 */
package com.ralderio.view.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult

internal object ReferralCompleteListener : OnCompleteListener<HttpsCallableResult> {

    override fun onComplete(task: Task<HttpsCallableResult>) {
    }

}

/*
 * Completion listener for a callable function result that ignores the task, so no outcome reaches
 * the caller.
 */
package com.ralderio.view.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult

internal object PlayerIdCompleteListener : OnCompleteListener<HttpsCallableResult> {

    override fun onComplete(task: Task<HttpsCallableResult>) {
    }

}

/*
 * Compares an incoming version string with a hard-coded one and, on mismatch, observes the
 * activity's version source to show a non-cancelable update dialog whose action opens the store
 * link and finishes the activity.
 */
package com.ralderio.view.main

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import com.ralderio.R

internal class NewVersionObserver(private val activity: MainActivity) : Observer<String> {
    override fun onChanged(version: String?) {
        // A null version also differs from the hard-coded string, so it is treated as outdated.
        if (version != "2.2.5") {
            activity.newVersionObserver.observe(activity, Observer { newVersion ->
                if (newVersion != "2.2.5") {
                    activity.dialogHelper.showInfoDialog(activity, R.string.update_available, R.string.update_required, R.string.update_now, false) {
                        val marketLink = "http://bit.ly/2NdX6pP"
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)))
                        activity.finish()
                    }
                }
            })
        }
    }
}

/*
 * Shows a maintenance dialog when the value is true, and its confirm button finishes the activity.
 * False is ignored and null throws.
 */
package com.ralderio.view.main

import androidx.lifecycle.Observer
import com.ralderio.R

class MaintenanceObserver(private val activity: MainActivity): Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        if (t!!) {
            activity.dialogHelper.showInfoDialog(activity, R.string.under_maintenance, R.string.under_maintenance_desc, onPositive = { activity.finish()})
        }
    }
}

/*
 * Reacts to VIP status changes, and a null update keeps the last status. While VIP is true, it
 * checks the expiry against server time and removes VIP with a dialog once the time has passed.
 */
package com.ralderio.view.main

import androidx.lifecycle.Observer
import com.ralderio.R

class VipStatusObserver(private val activity: MainActivity): Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        t?.let { activity.vipStatus = t }
        if(activity.vipStatus) {
            activity.vipExpiryObserver.observe(activity, object : Observer<Long?>{
                override fun onChanged(t: Long?) {
                    t?.let {
                        // One year (365 days) in milliseconds plus a three-second margin
                        val valueToCompareWith = t + 31536000000 + 3000
                        activity.viewModel.getServerTime {
                            // The comparison is strict: an expiry of 0 yields 31,536,003,000, so
                            // removal needs server time above that.
                            if(it > valueToCompareWith) {
                                activity.viewModel.removeVip()
                                activity.dialogHelper.showInfoDialog(activity, R.string.vip_expired, R.string.vip_expired_desc)
                            }
                        }
                    }
                }
            })
        }
    }
}

/*
 * Reacts to game master status changes. While the status is true, it watches the stored expiry
 * time. Once server time passes that expiry by more than a year, it removes the status and tells
 * the user.
 */
package com.ralderio.view.main

import androidx.lifecycle.Observer
import com.ralderio.R

class GameMasterStatusObserver(private val activity: MainActivity): Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        // A null update keeps the previous status.
        t?.let { activity.gameMasterStatus = t }
        if(activity.gameMasterStatus) {
            activity.gameMasterExpiry.observe(activity, object : Observer<Long?>{
                override fun onChanged(t: Long?) {
                    t?.let {
                        // One year (365 days) in milliseconds plus a three-second margin
                        val valueToCompareWith = t + 31536000000 + 3000
                        activity.viewModel.getServerTime {
                            // The comparison is strict: an expiry of 1,000,000 gives
                            // 31,537,003,000, so server time must exceed that.
                            if(it > valueToCompareWith) {
                                activity.viewModel.removeGameMaster()
                                activity.dialogHelper.showInfoDialog(activity, R.string.game_master_expired, R.string.game_master_expired_desc)
                            }
                        }
                    }
                }
            })
        }
    }
}

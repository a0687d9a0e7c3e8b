/*
 * Wraps DialogHelper confirmation dialogs for spin boost and lucky charm, passing a positive
 * confirmation on to whichever listener is set at that moment.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import com.ralderio.R

class BoostDialogHelper(private val dialogHelper: DialogHelper) {
    /**
     * The listener is read only when the user confirms, so one set after the dialog opens still
     * gets the callback, and null drops the confirmation.
     */
    var onSpinBoostActivatedListener: OnSpinBoostActivatedListener? = null
    var onLuckyCharmActivatedListener: OnLuckyCharmActivatedListener? = null

    fun showSpinBoostDialog(context: Context?) {
        // With a null context, no dialog is shown and no listener can fire.
        if (context == null) return
        dialogHelper.showConfirmationDialog(
            context,
            R.string.activate_spin_boost_title,
            R.string.activate_spin_boost_desc,
            onPositive = {
                onSpinBoostActivatedListener?.onActivated()
            }
        )
    }

    fun showLuckyCharmDialog(context: Context?) {
        if (context == null) return
        dialogHelper.showConfirmationDialog(
            context,
            R.string.activate_lucky_charm_title,
            R.string.activate_lucky_charm_desc,
            onPositive = {
                onLuckyCharmActivatedListener?.onActivated()
            }
        )
    }
}

/*
 * Callback that receives an integer amount through onBury.
 */
package com.ralderio.core.helper.dialog

interface OnBuryGoldListener {
    fun onBury(amount: Int)
}

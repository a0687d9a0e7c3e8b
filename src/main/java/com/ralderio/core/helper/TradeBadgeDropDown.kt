/*
 * Gives implementers a default array of ten badge drawable ids, built anew on each call; positions
 * depend on this order.
 */
package com.ralderio.core.helper

import com.ralderio.R

interface TradeBadgeDropDown {
    fun getImages() = arrayOf(
        R.drawable.patch_hook, R.drawable.patch_sword, R.drawable.patch_potion,
        R.drawable.patch_rum, R.drawable.patch_telescope, R.drawable.patch_flag, R.drawable.patch_map,
            R.drawable.patch_chest, R.drawable.patch_coin, R.drawable.patch_ruby
    )
}

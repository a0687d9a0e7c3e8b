/*
 * Callback that receives the id of a tapped shop section, which may be null.
 */
package com.ralderio.view.shop.section

interface OnSectionClickListener {
    fun onClick(itemId: String?)
}

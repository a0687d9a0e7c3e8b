/*
 * Binds a JaldazoKey to an items-drawer cell by reading item.a once, showing it as text and
 * handing it with TYPE to the click callback. A zero value hides the cell and its text and tints
 * both images, while any other value shows them and clears the tint.
 */
package com.ralderio.view.home.itemsdrawer.holder

import android.graphics.PorterDuff
import android.view.View
import com.ralderio.R
import com.ralderio.data.model.JaldazoKey
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.synthetic.main.item_jaldazo_key.view.*

class PlayerJaldazoKeyViewHolder(
    override val containerView: View
) : PlayerItemViewHolder<JaldazoKey>(containerView) {
    // TYPE tags clicks from this holder in the callback, and LAYOUT is the same item_jaldazo_key
    // layout whose views the synthetic import reaches.
    companion object {
        const val TYPE = "view_holder: jaldazo_key"
        const val LAYOUT = R.layout.item_jaldazo_key
    }

    override fun bind(item: JaldazoKey, onItemClicked: (String, Int) -> Unit) {
        val amount = item.a
        containerView.layout_main.shrinkOnTouch()
        containerView.layout_main.onClick {
            // The value is captured at bind time, so binding with 5 makes a tap report (TYPE, 5).
            onItemClicked(TYPE, amount)
        }

        containerView.image_background.load(R.drawable.background_items_drawer_item)

        containerView.image_icon.load(R.drawable.phm_key)

        containerView.text_remaining.text = amount.toString()

        when {
            amount != 0 -> {
                containerView.text_remaining.visibility = View.VISIBLE
                containerView.layout_main.visibility = View.VISIBLE
                // Clearing here undoes a tint left by an earlier bind with zero, since this branch
                // resets every state the other branch changes.
                containerView.image_icon.clearColorFilter()
                containerView.image_background.clearColorFilter()
            }
            else -> {
                // Empty items are hidden and their icons tinted
                containerView.text_remaining.visibility = View.GONE
                containerView.layout_main.visibility = View.GONE
                val textColor = itemView.context.color(R.color.text_color)
                containerView.image_icon.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
                containerView.image_background.setColorFilter(textColor, PorterDuff.Mode.OVERLAY)
            }
        }
    }
}

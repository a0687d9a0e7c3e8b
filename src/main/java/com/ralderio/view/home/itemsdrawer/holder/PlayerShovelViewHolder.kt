/*
 * Draws a Shovel entry in the items drawer with the shovel icon, labelled by the value from
 * item.a. A tap passes TYPE and that value to onItemClicked, and a zero value hides the cell and
 * tints its images.
 */
package com.ralderio.view.home.itemsdrawer.holder

import android.graphics.PorterDuff
import android.view.View
import com.ralderio.R
import com.ralderio.data.model.Shovel
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.synthetic.main.item_player_shovel.view.*

class PlayerShovelViewHolder(
    override val containerView: View
) : PlayerItemViewHolder<Shovel>(containerView) {
    companion object {
        const val TYPE = "view_holder: shovel"
        /**
         * Same layout as the synthetic import above, whose views layout_main, image_icon,
         * image_background and text_remaining this bind uses.
         */
        const val LAYOUT = R.layout.item_player_shovel
    }

    override fun bind(item: Shovel, onItemClicked: (String, Int) -> Unit) {
        val amount = item.a
        containerView.layout_main.shrinkOnTouch()
        containerView.layout_main.onClick {
            onItemClicked(TYPE, amount)
        }

        containerView.image_background.load(R.drawable.background_items_drawer_item)

        containerView.image_icon.load(R.drawable.shovel)

        containerView.text_remaining.text = amount.toString()

        // Non-zero covers negative values too, so -1 would show "-1" like any other value, and
        // only exactly 0 takes the empty branch.
        when {
            amount != 0 -> {
                containerView.text_remaining.visibility = View.VISIBLE
                containerView.layout_main.visibility = View.VISIBLE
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

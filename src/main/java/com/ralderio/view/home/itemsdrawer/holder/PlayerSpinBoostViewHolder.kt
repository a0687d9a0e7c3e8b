/*
 * Renders a SpinBoost in the items drawer with the wheel image, and one read of item.a sets the
 * label, feeds the click callback and picks the visible or empty look. Both outcomes set
 * visibility and color filters on every call, so the views carry no state from a previous bind.
 */
package com.ralderio.view.home.itemsdrawer.holder

import android.graphics.PorterDuff
import android.view.View
import com.ralderio.R
import com.ralderio.data.model.player.SpinBoost
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.synthetic.main.item_spin_boost.view.*

class PlayerSpinBoostViewHolder(
    override val containerView: View
) : PlayerItemViewHolder<SpinBoost>(containerView) {
    companion object {
        const val TYPE = "view_holder: spin_boost"
        const val LAYOUT = R.layout.item_spin_boost
    }

    override fun bind(item: SpinBoost, onItemClicked: (String, Int) -> Unit) {
        val amount = item.a
        containerView.layout_main.shrinkOnTouch()
        // The lambda reads the local captured here, not item, so it reports the value as it was at
        // this bind.
        containerView.layout_main.onClick {
            onItemClicked(TYPE, amount)
        }

        containerView.image_background.load(R.drawable.background_items_drawer_item)

        containerView.image_icon.load(R.drawable.button_wheel)

        containerView.text_remaining.text = amount.toString()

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
                // The tint color comes from the item view's context, resolved through the kit
                // color extension from R.color.text_color.
                val textColor = itemView.context.color(R.color.text_color)
                containerView.image_icon.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
                containerView.image_background.setColorFilter(textColor, PorterDuff.Mode.OVERLAY)
            }
        }
    }
}

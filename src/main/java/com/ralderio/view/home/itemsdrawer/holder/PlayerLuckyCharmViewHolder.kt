/*
 * Shows one lucky charm slot in the items drawer. bind reads the item's count once and wires a
 * click on layout_main to report this holder's TYPE with that count. It then loads the background
 * and icon and writes the count as text. A non-zero count shows the text and layout untinted,
 * while a zero count hides both and tints the images.
 */
package com.ralderio.view.home.itemsdrawer.holder

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ralderio.R
import com.ralderio.data.model.player.LuckyCharm
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

class PlayerLuckyCharmViewHolder(containerView: View) : PlayerItemViewHolder<LuckyCharm>(containerView) {

    companion object {
        const val LAYOUT = R.layout.item_lucky_charm
        const val TYPE = "view_holder: lucky_charm"
    }

    override fun bind(
        item: LuckyCharm,
        onItemClicked: (type: String, quantity: Int) -> Unit
    ) {
        // The count is captured once per bind, and the click lambda reports this value. A later
        // change reaches the click only after the adapter rebinds, as changeItem triggers.
        val quantity = item.a
        containerView
            .findViewById<ConstraintLayout>(R.id.layout_main)
            .apply {
                shrinkOnTouch()
                onClick {
                    onItemClicked(TYPE, quantity)
                }
            }

        containerView.findViewById<AppCompatImageView>(R.id.image_background)
            .load(R.drawable.background_items_drawer_item)

        containerView.findViewById<AppCompatImageView>(R.id.image_icon)
            .load(R.drawable.lucky_charm)

        containerView.findViewById<AppCompatTextView>(R.id.text_remaining).text = quantity.toString()

        // Any non-zero count, negative included, takes this branch. Both branches set visibility
        // and colour filters, so a recycled holder never keeps the hidden or tinted state of its
        // previous item.
        if (quantity != 0) {
            containerView.findViewById<AppCompatTextView>(R.id.text_remaining).isVisible = true
            containerView.findViewById<ConstraintLayout>(R.id.layout_main).isVisible = true

            containerView.findViewById<AppCompatImageView>(R.id.image_icon).clearColorFilter()
            containerView.findViewById<AppCompatImageView>(R.id.image_background).clearColorFilter()
        } else {
            containerView.findViewById<AppCompatTextView>(R.id.text_remaining).isVisible = false
            // A gone layout_main receives no touches, so the click wiring above cannot fire while
            // the count is zero.
            containerView.findViewById<ConstraintLayout>(R.id.layout_main).isVisible = false

            // Tint the icon and background to show the item as used up
            itemView.context.color(R.color.text_color).also { color ->
                containerView.findViewById<AppCompatImageView>(R.id.image_icon)
                    .setColorFilter(color, PorterDuff.Mode.MULTIPLY)

                containerView.findViewById<AppCompatImageView>(R.id.image_background)
                    .setColorFilter(color, PorterDuff.Mode.OVERLAY)
            }
        }
    }
}

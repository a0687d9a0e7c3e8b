/*
 * Shows one magnet slot in the items drawer. Each bind takes the magnet's count, makes a click on
 * layout_main report TYPE with that count, and loads the background and magnet icon. It then shows
 * the count plainly when it is non-zero. At zero it hides the text and layout and tints both
 * images with the text colour.
 */
package com.ralderio.view.home.itemsdrawer.holder

import android.graphics.PorterDuff
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ralderio.R
import com.ralderio.data.model.Magnet
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

class PlayerMagnetViewHolder(containerView: View) : PlayerItemViewHolder<Magnet>(containerView) {

    companion object {
        const val LAYOUT = R.layout.item_player_magnet
        const val TYPE = "view_holder: magnet"
    }

    override fun bind(
        item: Magnet,
        onItemClicked: (type: String, quantity: Int) -> Unit
    ) {
        // The click lambda closes over this value, so it reports the count from the latest bind,
        // and notifyItemChanged in the adapter causes that rebind.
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
            .load(R.drawable.magnet)

        containerView.findViewById<AppCompatTextView>(R.id.text_remaining).text = quantity.toString()

        // Negative counts also count as non-zero here. Clearing the filters matters because a
        // recycled holder may arrive still tinted from a zero-count item.
        if (quantity != 0) {
            containerView.findViewById<AppCompatTextView>(R.id.text_remaining).isVisible = true
            containerView.findViewById<ConstraintLayout>(R.id.layout_main).isVisible = true

            containerView.findViewById<AppCompatImageView>(R.id.image_icon).clearColorFilter()
            containerView.findViewById<AppCompatImageView>(R.id.image_background).clearColorFilter()
        } else {
            containerView.findViewById<AppCompatTextView>(R.id.text_remaining).isVisible = false
            // Once layout_main is gone, its click handler cannot be reached until a later bind
            // with a non-zero count makes it visible again.
            containerView.findViewById<ConstraintLayout>(R.id.layout_main).isVisible = false

            // Tint the icon and background to show the item as used up
            itemView.context.color(R.color.text_color).also { color ->
                containerView.findViewById<AppCompatImageView>(R.id.image_icon)
                    .setColorFilter(color, PorterDuff.Mode.MULTIPLY)

                // The background gets OVERLAY rather than the MULTIPLY used on the icon, so the
                // two images blend the same colour differently.
                containerView.findViewById<AppCompatImageView>(R.id.image_background)
                    .setColorFilter(color, PorterDuff.Mode.OVERLAY)
            }
        }
    }
}

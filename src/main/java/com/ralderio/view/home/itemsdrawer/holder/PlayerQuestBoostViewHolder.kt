/*
 * Fills an items-drawer cell for a QuestBoost with the compass icon, and the value read from
 * item.a drives the label, the click payload and the empty state. The cell is shown when that
 * value is non-zero and hidden with tinted images when it is zero.
 */
package com.ralderio.view.home.itemsdrawer.holder

import android.graphics.PorterDuff
import android.view.View
import com.ralderio.R
import com.ralderio.data.model.player.QuestBoost
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.synthetic.main.item_quest_boost.view.*

class PlayerQuestBoostViewHolder(
    override val containerView: View
) : PlayerItemViewHolder<QuestBoost>(containerView) {
    companion object {
        /**
         * Passed as the first callback argument so the handler can tell this holder's taps from
         * the others'.
         */
        const val TYPE = "view_holder: quest_boost"
        const val LAYOUT = R.layout.item_quest_boost
    }

    override fun bind(item: QuestBoost, onItemClicked: (String, Int) -> Unit) {
        val amount = item.a
        containerView.layout_main.shrinkOnTouch()
        containerView.layout_main.onClick {
            onItemClicked(TYPE, amount)
        }

        containerView.image_background.load(R.drawable.background_items_drawer_item)

        containerView.image_icon.load(R.drawable.ic_compass)

        // The text is set even for zero, so a cell bound with 0 holds "0" but shows nothing
        // because the branch below hides it.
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
                val textColor = itemView.context.color(R.color.text_color)
                // MULTIPLY scales each icon pixel by text_color, while OVERLAY below blends the
                // background with that color instead.
                containerView.image_icon.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY)
                containerView.image_background.setColorFilter(textColor, PorterDuff.Mode.OVERLAY)
            }
        }
    }
}

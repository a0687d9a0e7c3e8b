/*
 * Fills one shop item row and decides whether it can be tapped. A locked item shows the locked
 * label and has its listeners removed. Otherwise the price is either text from item.local with no
 * coin icon when t is 7, or a whole gold amount beside a coin icon. An unlocked row gets the
 * shrink effect and a click that reports the item and its position.
 */
package com.ralderio.view.shop.item

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.data.model.shop.ShopItem
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_shop_item.view.*

class ShopItemViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    companion object {
        const val LAYOUT = R.layout.item_shop_item
    }

    fun bind(item: ShopItem, onItemClicked: (ShopItem, Int) -> Unit) {
        with(containerView) {
            background_shop_item.load(R.drawable.background_shop_single_item)
            icon_image_view.loadFirebaseStorage(item.im)
            image_price_layout.load(R.drawable.background_shop_price)
            title_text_view.text = item.n
            // Listeners are cleared because a recycled view may still hold those set for an
            // unlocked item bound earlier.
            if (item.l == true) {
                price_icon_image_view.visibility = View.GONE
                price_text_view.setText(R.string.locked)
                price_text_view.gravity = Gravity.CENTER
                main_layout.setOnTouchListener(null)
                main_layout.setOnClickListener(null)
            } else {
                if (item.t == 7) {
                    price_icon_image_view.visibility = View.GONE
                    price_text_view.text = item.local?.price
                    price_text_view.gravity = Gravity.CENTER
                } else {
                    // Visibility is set on both branches so a reused view that hid the icon shows
                    // it again.
                    price_icon_image_view.visibility = View.VISIBLE
                    price_icon_image_view.load(R.drawable.gold_coin)
                    // The gold value is truncated by toInt, so 12.9 shows as 12.
                    price_text_view.text = item.g?.toInt().toString()
                    price_text_view.gravity = Gravity.START
                }
                main_layout.shrinkOnTouch()
                main_layout.onClick {
                    // adapterPosition is read when the click happens, not at bind time, so it
                    // follows later moves.
                    onItemClicked(item, adapterPosition)
                }
            }
        }
    }
}

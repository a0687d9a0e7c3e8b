/*
 * Binds a grid section. The title is hidden when the name is empty. The section's items, except
 * those with d set to true, go into a nested three-column ShopItemAdapter that forwards item taps
 * to the callback passed to bind. The section click listener is not used here.
 */
package com.ralderio.view.shop.section

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.data.model.shop.ItemShopSection
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.view.shop.BaseShopSectionViewHolder
import com.ralderio.view.shop.item.ShopItemAdapter
import io.jaldazo.kit.extension.load
import kotlinx.android.synthetic.main.item_shop_section.view.*

class ShopSectionItemViewHolder(override val containerView: View) :
    BaseShopSectionViewHolder<ItemShopSection>(containerView) {

    companion object {
        const val LAYOUT = R.layout.item_shop_section
    }

    override fun bind(
        item: ItemShopSection,
        onSectionClickListener: OnSectionClickListener,
        onItemClicked: (ShopItem, Int) -> Unit
    ) {
        with(containerView) {
            if (item.n.isEmpty()) {
                title_text_view.visibility = View.GONE
            } else {
                title_text_view.visibility = View.VISIBLE
                title_text_view.text = item.n
            }
            with(shop_items_recycler_view) {
                // The layout manager and adapter are rebuilt on every bind, so a recycled holder
                // never shows the previous section's items.
                layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
                adapter = ShopItemAdapter(item.it.filter { it.d != true }, onItemClicked)
            }
            image_section_background.load(R.drawable.background_brown)
        }
    }
}

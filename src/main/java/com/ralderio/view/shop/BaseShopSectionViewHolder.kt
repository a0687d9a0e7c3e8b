/*
 * Base holder for shop section rows in a RecyclerView: each subclass binds one ShopSection type T
 * and passes clicks to the section listener or to the item callback with a ShopItem and an Int.
 */
package com.ralderio.view.shop

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.data.model.shop.ShopSection
import com.ralderio.view.shop.section.OnSectionClickListener
import kotlinx.android.extensions.LayoutContainer

abstract class BaseShopSectionViewHolder<T : ShopSection>(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer{

    abstract fun bind(
        item: T,
        onSectionClickListener: OnSectionClickListener,
        onItemClicked: (ShopItem, Int) -> Unit
    )
}

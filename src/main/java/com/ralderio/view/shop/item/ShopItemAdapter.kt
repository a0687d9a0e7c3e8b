/*
 * Feeds a fixed list of shop items into a RecyclerView, inflating one ShopItemViewHolder per row
 * and handing each row its item with the shared callback that receives the item and its adapter
 * position.
 */
package com.ralderio.view.shop.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.data.model.shop.ShopItem

class ShopItemAdapter(
    private val shopItems: List<ShopItem>,
    private val onItemClicked: (ShopItem, Int) -> Unit
) : RecyclerView.Adapter<ShopItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches rows itself.
        return ShopItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                ShopItemViewHolder.LAYOUT,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = shopItems.size

    override fun onBindViewHolder(holder: ShopItemViewHolder, position: Int) =
        holder.bind(shopItems[position], onItemClicked)
}

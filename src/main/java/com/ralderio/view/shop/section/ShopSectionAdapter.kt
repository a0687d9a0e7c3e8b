/*
 * Holds the mutable list of sections shown in the outer shop RecyclerView and leaves view types
 * and holders to a ShopSectionTypeFactory. Each section reports its type, and the factory builds
 * the matching holder. Sections arrive through addItems. updateInAppProducts later fills in
 * billing prices on gold sections, inserts each one at its index i, re-sorts the list by i and
 * redraws everything.
 */
package com.ralderio.view.shop.section

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.ralderio.R
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.data.model.shop.ShopSection
import com.ralderio.view.shop.BaseShopSectionViewHolder

class ShopSectionAdapter(
    private val typeFactory: ShopSectionTypeFactory,
    private val onSectionClickListener: OnSectionClickListener,
    private val onItemClicked: (ShopItem, Int) -> Unit
) : RecyclerView.Adapter<BaseShopSectionViewHolder<ShopSection>>() {

    private val items = arrayListOf<ShopSection>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseShopSectionViewHolder<ShopSection> {
        // viewType is used directly as a layout resource, so the factory's type values must be
        // layout ids.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return typeFactory.holder(viewType, view) as BaseShopSectionViewHolder<ShopSection>
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BaseShopSectionViewHolder<ShopSection>, position: Int) =
        holder.bind(items[position], onSectionClickListener, onItemClicked)

    override fun getItemViewType(position: Int): Int = items[position].type(typeFactory)

    fun addItems(items: List<ShopSection>) {
        this.items.addAll(items)
    }

    fun updateInAppProducts(
        products: List<SkuDetails>,
        goldShopSection: List<ShopSection>,
        adsEnable: Boolean,
        context: Context?
    ) {
        for (i in goldShopSection.indices) {
            goldShopSection[i].it.forEach { item ->
                products.firstOrNull { it.sku == item.id }.let { productDetails ->
                    item.local?.apply {
                        price = productDetails?.price
                    }

                    if (adsEnable && item.id == "remove_ads") {
                        item.local?.apply {
                            price = context?.getString(R.string.purchased)
                        }

                        item.adsdisabled = true
                    }
                }
            }

            goldShopSection[i].d = false
            val index = goldShopSection[i].i
            // add throws if i is larger than the current size: with 2 sections present, index 3
            // fails.
            items.add(index, goldShopSection[i])
        }

        if (items.size > 1) {
            items.sortBy { it.i }
        }

        notifyDataSetChanged()
    }

    fun findItemAndPosition(type: Int): Pair<ShopItem?, Int?> {
        // Searches only the first section whose t is 0. Position is -1 when that section has no
        // item of the type, and null when there is no such section.
        val section = items.firstOrNull { it.t == 0 }
        val item = section?.it?.firstOrNull { it.t == type }
        val position = section?.it?.indexOf(item)

        return Pair(item, position)
    }
}

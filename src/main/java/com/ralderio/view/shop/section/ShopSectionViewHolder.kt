/*
 * Base list view holder exposing its root view for synthetic view lookups and taking each model
 * through bind.
 */
package com.ralderio.view.shop.section

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class ShopSectionViewHolder<in T>(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    abstract fun bind(item: T)
}

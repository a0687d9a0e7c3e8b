/*
 * Base for item holders: exposes containerView through LayoutContainer and requires bind, which
 * receives a typed item and the adapter's click callback.
 */
package com.ralderio.view.home.itemsdrawer.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.data.model.ActiveItem
import kotlinx.android.extensions.LayoutContainer

abstract class PlayerItemViewHolder<T : ActiveItem>(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    abstract fun bind(
        item: T,
        onItemClicked: (type: String, quantity: Int) -> Unit
    )
}

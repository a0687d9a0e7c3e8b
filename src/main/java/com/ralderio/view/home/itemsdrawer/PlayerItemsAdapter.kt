/*
 * Feeds an ordered list of the player's items to a RecyclerView. The factory gives each item's
 * view type, which onCreateViewHolder inflates as a layout id and turns into a holder, and binding
 * hands every holder the shared click callback. Items are appended once with addItem, and their
 * counts are then changed in place by fixed index.
 */
package com.ralderio.view.home.itemsdrawer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.data.model.ActiveItem
import com.ralderio.data.model.ItemType
import com.ralderio.view.home.itemsdrawer.holder.PlayerItemViewHolder
import io.jaldazo.kit.extension.aspectRatio
import kotlin.math.roundToInt

class PlayerItemsAdapter(
    private val typeFactory: PlayerItemTypeFactory,
    private val onItemClicked: (type: String, quantity: Int) -> Unit
) : RecyclerView.Adapter<PlayerItemViewHolder<ActiveItem>>() {

    // Positions of the items in the list, in the order they are added
    companion object {
        /**
         * These indices hold only while items are added in exactly this order and none is skipped,
         * because addItem drops null items and that would shift every later one.
         */
        private const val INDEX_JALDAZO_KEY = 0
        private const val INDEX_MAGNET = 1
        private const val INDEX_SHOVEL = 2
        private const val INDEX_SPIN_BOOST = 3
        private const val INDEX_LUCKY_CHARM = 4
        private const val INDEX_QUEST_BOOST = 5
    }

    private val items: MutableList<ActiveItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerItemViewHolder<ActiveItem> {
        val currentContext = parent.context

        val view = LayoutInflater
            .from(currentContext)
            .inflate(viewType, parent, false)

        // A tenth of the parent's width, scaled by the screen's aspect ratio
        view.updateLayoutParams {
            // The division is integer division, done before the float conversion. A 1085-pixel
            // parent gives 108, and an aspect ratio of 1.5 then gives 162. A parent that has not
            // been measured has width 0, so the item's width is 0 too.
            val tentativeWidth = (parent.width / 10).toFloat()
            this.width = (tentativeWidth * currentContext.aspectRatio).roundToInt()
        }

        // The cast is unchecked. It relies on the holder built for a view type only ever receiving
        // items that report that same type in getItemViewType.
        return typeFactory.holder(viewType, view) as PlayerItemViewHolder<ActiveItem>
    }

    override fun onBindViewHolder(holder: PlayerItemViewHolder<ActiveItem>, position: Int) {
        holder.bind(item = items[position], onItemClicked = onItemClicked)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type(typeFactory)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null item is ignored. Otherwise t is set before the item is appended, so its position is
     * the number of earlier non-null adds.
     */
    fun addItem(item: ActiveItem?, type: ItemType) {
        item?.apply {
            t = type
            items.add(this)
        }
    }

    fun changeJaldazoKeyAmount(quantity: Int) {
        changeItem(quantity = quantity, indexInList = INDEX_JALDAZO_KEY)
    }

    fun changeMagnetAmount(quantity: Int) {
        changeItem(quantity = quantity, indexInList = INDEX_MAGNET)
    }

    fun changeShovelAmount(quantity: Int) {
        changeItem(quantity = quantity, indexInList = INDEX_SHOVEL)
    }

    fun changeSpinBoostAmount(quantity: Int) {
        changeItem(quantity = quantity, indexInList = INDEX_SPIN_BOOST)
    }

    fun changeLuckyCharmAmount(quantity: Int) {
        changeItem(quantity = quantity, indexInList = INDEX_LUCKY_CHARM)
    }

    fun changeQuestBoostAmount(quantity: Int) {
        changeItem(quantity = quantity, indexInList = INDEX_QUEST_BOOST)
    }

    /**
     * The item must already sit at indexInList, or the list access throws
     * IndexOutOfBoundsException. notifyItemChanged makes the RecyclerView rebind that position, so
     * the holder shows the new count.
     */
    private fun changeItem(quantity: Int, indexInList: Int) {
        items[indexInList].a = quantity
        notifyItemChanged(indexInList)
    }
}

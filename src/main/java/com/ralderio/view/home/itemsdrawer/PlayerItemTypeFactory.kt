/*
 * Declares a visitor-style factory: each item model class has its own type overload returning an
 * Int view type, and holder turns such a view type plus an inflated view back into a matching view
 * holder.
 */
package com.ralderio.view.home.itemsdrawer

import android.view.View
import com.ralderio.data.model.Magnet
import com.ralderio.data.model.JaldazoKey
import com.ralderio.data.model.Shovel
import com.ralderio.data.model.player.LuckyCharm
import com.ralderio.data.model.player.QuestBoost
import com.ralderio.data.model.player.SpinBoost
import com.ralderio.view.home.itemsdrawer.holder.PlayerItemViewHolder

interface PlayerItemTypeFactory {
    fun type(magnet: Magnet): Int
    fun type(shovel: Shovel): Int
    fun type(key: JaldazoKey): Int
    fun type(spinBoost: SpinBoost): Int
    fun type(luckyCharm: LuckyCharm): Int
    fun type(questBoost: QuestBoost): Int
    fun holder(type: Int, view: View): PlayerItemViewHolder<*>
}

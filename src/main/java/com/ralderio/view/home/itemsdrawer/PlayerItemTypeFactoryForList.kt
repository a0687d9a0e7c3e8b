/*
 * Implements the item factory by using each item's layout resource id as its RecyclerView view
 * type, so one Int both selects the layout to inflate and picks the holder class. The type
 * overloads hand out the ids, and holder maps those same ids back to holders, so the two sides
 * must stay in step.
 */
package com.ralderio.view.home.itemsdrawer

import android.view.View
import com.ralderio.R
import com.ralderio.data.model.Magnet
import com.ralderio.data.model.JaldazoKey
import com.ralderio.data.model.Shovel
import com.ralderio.data.model.player.LuckyCharm
import com.ralderio.data.model.player.QuestBoost
import com.ralderio.data.model.player.SpinBoost
import com.ralderio.view.home.itemsdrawer.holder.PlayerItemViewHolder
import com.ralderio.view.home.itemsdrawer.holder.PlayerLuckyCharmViewHolder
import com.ralderio.view.home.itemsdrawer.holder.PlayerMagnetViewHolder
import com.ralderio.view.home.itemsdrawer.holder.PlayerJaldazoKeyViewHolder
import com.ralderio.view.home.itemsdrawer.holder.PlayerQuestBoostViewHolder
import com.ralderio.view.home.itemsdrawer.holder.PlayerShovelViewHolder
import com.ralderio.view.home.itemsdrawer.holder.PlayerSpinBoostViewHolder

class PlayerItemTypeFactoryForList : PlayerItemTypeFactory {
    override fun type(magnet: Magnet): Int {
        // PlayerMagnetViewHolder.LAYOUT is R.layout.item_player_magnet, so reading it from the
        // holder keeps this id equal to the one matched in holder.
        return PlayerMagnetViewHolder.LAYOUT
    }

    override fun type(shovel: Shovel): Int {
        return R.layout.item_player_shovel
    }

    override fun type(key: JaldazoKey): Int {
        return R.layout.item_jaldazo_key
    }

    override fun type(spinBoost: SpinBoost): Int {
        return R.layout.item_spin_boost
    }

    override fun type(luckyCharm: LuckyCharm): Int {
        return PlayerLuckyCharmViewHolder.LAYOUT
    }

    override fun type(questBoost: QuestBoost): Int {
        return R.layout.item_quest_boost
    }

    // The view type is the item's layout resource id
    override fun holder(type: Int, view: View): PlayerItemViewHolder<*> {
        // Every id returned by a type overload needs a branch here, or a view of that type falls
        // to the else branch and throws. For example, type(magnet) returns
        // PlayerMagnetViewHolder.LAYOUT, and the first branch turns that id into a
        // PlayerMagnetViewHolder around the inflated view.
        return when (type) {
            PlayerMagnetViewHolder.LAYOUT -> PlayerMagnetViewHolder(view)
            R.layout.item_player_shovel -> PlayerShovelViewHolder(view)
            R.layout.item_jaldazo_key -> PlayerJaldazoKeyViewHolder(view)
            R.layout.item_spin_boost -> PlayerSpinBoostViewHolder(view)
            PlayerLuckyCharmViewHolder.LAYOUT -> PlayerLuckyCharmViewHolder(view)
            R.layout.item_quest_boost -> PlayerQuestBoostViewHolder(view)
            else -> throw RuntimeException("Illegal view type")
        }
    }
}

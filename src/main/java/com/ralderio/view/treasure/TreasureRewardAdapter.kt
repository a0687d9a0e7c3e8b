/*
 * Shows each chest reward as a row inflated from item_treasure_reward, for the horizontal list at
 * the end of the treasure reveal, with one row per list element.
 */
package com.ralderio.view.treasure

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.data.model.ChestReward

class TreasureRewardAdapter(private val rewards: ArrayList<ChestReward>) : RecyclerView.Adapter<TreasureRewardViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreasureRewardViewHolder =
    TreasureRewardViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.item_treasure_reward, parent, false)
    )

  override fun onBindViewHolder(holder: TreasureRewardViewHolder, position: Int) {
    // The position comes from RecyclerView and stays below getItemCount, which is the list size.
    holder.bind(rewards[position])
  }

  override fun getItemCount(): Int = rewards.size
}

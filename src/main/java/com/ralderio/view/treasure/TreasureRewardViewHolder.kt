/*
 * Binds one ChestReward into a reward row. It sets the row's background drawable and loads
 * reward.i into the image through loadFirebaseStorage. It then shows reward.n as the title and
 * writes the amount through the plus_prefix_text format string.
 */
package com.ralderio.view.treasure

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.data.model.ChestReward

import io.jaldazo.kit.extension.eightDecimals
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage

import kotlinx.android.extensions.LayoutContainer

class TreasureRewardViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(reward: ChestReward) {
        containerView.findViewById<LinearLayout>(R.id.layout_reward).loadBackground(R.drawable.background_shop_single_item)

        containerView.findViewById<ImageView>(R.id.image_reward).loadFirebaseStorage(reward.i)
        containerView.findViewById<AppCompatTextView>(R.id.text_reward_title).text = reward.n

        val amount = reward.a
        // Only a Double amount goes through eightDecimals. Any other type of amount reaches the
        // format string unchanged.
        val value = if (amount is Double) amount.eightDecimals() else amount
        // itemView is the same view as containerView, since containerView is handed to the
        // ViewHolder constructor.
        val formattedValue = String.format(itemView.context.getString(R.string.plus_prefix_text), value)
        containerView.findViewById<AppCompatTextView>(R.id.text_reward_amount).text = formattedValue
    }
}

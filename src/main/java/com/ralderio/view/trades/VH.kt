package com.ralderio.view.trades

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import io.jaldazo.kit.customview.ScaleButton

/**
 * One trade row (item_trade) of TradesAdapter: the user, the offered and the requested item with
 * their amounts, the trade id, and the trade and delete buttons.
 */
class VH(view: View) : RecyclerView.ViewHolder(view) {
    val text_user: TextView = view.findViewById(R.id.text_user)
    val image_first_item: ImageView = view.findViewById(R.id.image_first_item)
    val text_first_item_amount: TextView = view.findViewById(R.id.text_first_item_amount)
    val image_second_item: ImageView = view.findViewById(R.id.image_second_item)
    val text_second_item_amount: TextView = view.findViewById(R.id.text_second_item_amount)
    val text_trade_id: TextView = view.findViewById(R.id.text_trade_id)
    val button_trade: ScaleButton = view.findViewById(R.id.button_trade)
    val button_delete: ScaleButton = view.findViewById(R.id.button_delete)
}

package com.ralderio.view.pub.item

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R

/**
 * One chat row (item_chat_message) of ChatAdapter: who wrote it, the message and when.
 */
class VH(view: View) : RecyclerView.ViewHolder(view) {
    val text_username: TextView = view.findViewById(R.id.text_username)
    val text_message: TextView = view.findViewById(R.id.text_message)
    val text_date: TextView = view.findViewById(R.id.text_date)
}

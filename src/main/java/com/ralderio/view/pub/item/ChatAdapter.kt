/*
 * Shows chat messages from the list passed in, and changes that same list as messages are added,
 * replaced, inserted or removed. Each row shows the sender followed by a colon, the message text
 * and the formatted time. It also remembers the position it last bound.
 */
package com.ralderio.view.pub.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import io.jaldazo.kit.extension.toDate

class ChatAdapter(context: Context, private var messageList: ArrayList<ChatMessageModel>) : RecyclerView.Adapter<VH>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Set on every bind, so it follows the last row bound, not any row the user picked.
     */
    private var mCurrentPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = inflater.inflate(R.layout.item_chat_message, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        mCurrentPosition = position
        val model: ChatMessageModel = messageList[position]
        holder.text_username.text = "${model.u}:"
        holder.text_message.text = model.m
        // A null timestamp passes null to the date view.
        holder.text_date.text = model.t?.toDate("yyyy-MM-dd HH:mm:ss")
    }

    // Skips the message if it repeats the id of the last one
    fun addMessage(message: ChatMessageModel) {
        // Only the last item is compared, so a repeated id further up is still added.
        if (messageList.isEmpty() || !messageList[messageList.size - 1].id.equals(message.id)) {
            messageList.add(message)
            notifyItemInserted(messageList.size - 1)
        }
    }

    fun addAllMessage(messageList: List<ChatMessageModel>) {
        this.messageList.clear()
        this.messageList.addAll(messageList)
        notifyDataSetChanged()
    }

    fun addAllMessageWithoutClearFrom(position: Int, messageList: List<ChatMessageModel>) {
        // Items go in before the one now at position, so position 0 puts them ahead of all current
        // rows.
        this.messageList.addAll(position, messageList)
        notifyDataSetChanged()
    }

    fun getCurrentPositionItem(): ChatMessageModel {
        return messageList[mCurrentPosition]
    }

    fun getCurrentPosition(): Int {
        return mCurrentPosition
    }

    override fun getItemId(position: Int): Long {
        // Ids must be non-null numeric strings; for example "42" gives 42L, and anything else
        // throws.
        return messageList[position].id!!.toLong()
    }

    fun removeAt(position: Int) {
        messageList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from position onward so each one gets its new index.
        notifyItemRangeChanged(position, messageList.size)
    }
}

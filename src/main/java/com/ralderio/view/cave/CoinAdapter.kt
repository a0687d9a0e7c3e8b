/*
 * Lists exchanges as coin buttons in a RecyclerView, one row per Exchange. Each row gets the
 * shared click listener when it binds.
 */
package com.ralderio.view.cave

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.data.model.Exchange

class CoinAdapter : RecyclerView.Adapter<CoinsViewHolder>() {

    private val exchanges = ArrayList<Exchange>()

    /**
     * This stays null until setOnClickListener is called, so rows bound before then ignore taps
     * until they are bound again.
     */
    private var onClickListener :CaveCurrencyOnClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CoinsViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(
            R.layout.item_coin,
            parent,
            false
        )
        return CoinsViewHolder(containerView = item)
    }

    override fun onBindViewHolder(holder: CoinsViewHolder, position: Int) {
        holder.bind(exchanges[position], onClickListener)
    }

    override fun getItemCount(): Int {
        return exchanges.size
    }

    /**
     * Replaces the whole list instead of appending to it, then refreshes every row. Passing an
     * empty list clears the view.
     */
    fun addExchanges(exchanges: ArrayList<Exchange>) {
        this.exchanges.clear()
        this.exchanges.addAll(exchanges)
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: CaveCurrencyOnClickListener) {
        this.onClickListener = onClickListener
    }
}

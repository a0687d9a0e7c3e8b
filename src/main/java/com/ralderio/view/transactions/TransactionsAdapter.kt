/*
 * Feeds transaction rows to a RecyclerView. It keeps its own list, inflates one row per item and
 * hands each transaction to `TransactionViewHolder.bind` together with the constructor's email and
 * callback. `addAll` replaces the whole list in reversed order and redraws everything.
 */
package com.ralderio.view.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.data.model.player.Transaction

class TransactionsAdapter(
    private val playerEmail: String,
    private val onClicked: (TransactionViewHolder.TransactionType, String?, String?) -> Unit
) : RecyclerView.Adapter<TransactionViewHolder>() {

    /**
     * This list is owned by the adapter and changes only through `addAll`.
     */
    private val transactions = mutableListOf<Transaction>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false)
        return TransactionViewHolder(view)
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(transactions[position], playerEmail, onClicked)
    }

    override fun getItemCount(): Int = transactions.size

    fun addAll(transactions: MutableList<Transaction>) {
        // Reverses the caller's list in place, so the caller sees the change too. For example, [a,
        // b, c] is displayed as c, b, a.
        transactions.reverse()
        this.transactions.clear()
        this.transactions.addAll(transactions)
        // Every row is rebound because the whole content has been replaced.
        notifyDataSetChanged()
    }
}

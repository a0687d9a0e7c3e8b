/*
 * Feeds CryptoWallet rows to a RecyclerView. Each row inflates item_wallet and is bound by
 * WalletViewHolder with whatever listener is set at bind time. The list is only replaced wholesale
 * through addWallets.
 */
package com.ralderio.view.wallets

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.data.model.CryptoWallet

class WalletAdapter : RecyclerView.Adapter<WalletViewHolder>() {

    private val wallets: MutableList<CryptoWallet> = ArrayList()
    /**
     * Stays null until setOnClickListener is called; until then, taps on bound rows do nothing.
     */
    private var onClickListener: WalletOnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        return WalletViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_wallet, parent, false)
        )
    }

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        holder.bind(wallets[position], onClickListener)
    }

    override fun getItemCount(): Int = wallets.size

    /**
     * Replaces the list rather than appending, then redraws every row. The items are copied into
     * the adapter's own list, so later changes to the caller's list show only after another call.
     */
    fun addWallets(cryptoWallets: List<CryptoWallet>) {
        wallets.clear()
        wallets.addAll(cryptoWallets)
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: WalletOnClickListener) {
        this.onClickListener = onClickListener
    }
}

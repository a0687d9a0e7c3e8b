/*
 * Fills one transaction row of a list and wires its click to a callback. The destination value
 * picks one of three branches. "Convert" and "e" show the sender and a plus-signed amount. Any
 * other value shows a minus-signed amount, the destination wallet and a coloured hash, and picks
 * an explorer base URL from the symbol. Each branch assigns the shared `amount` once, which is
 * written to the amount view at the end, and each branch either sets or clears the row's click
 * handler.
 */
package com.ralderio.view.transactions

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.data.model.player.Transaction
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.isValidEmail
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.toDate
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_transaction.view.*

class TransactionViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    // Rows are recycled, so every branch sets the visibility of all three detail views and either
    // sets or clears the click handler. Skipping that would leave values from a previously bound
    // transaction on screen.
    fun bind(transaction: Transaction, playerEmail: String, onClicked: (TransactionType, String?, String?) -> Unit) {
        val context = containerView.context
        containerView.image_background_transaction.load(R.drawable.background_brown)
        containerView.text_date.text = transaction.t.toDate("yyyy-MM-dd HH:mm:ss")
        // Declared without a value so that each `when` branch must assign it exactly once before
        // it is used at the end of `bind`.
        val amount: String
        when (val receiverWallet = transaction.to) {
            "Convert" -> {
                val sender = transaction.f
                containerView.text_wallet.visibility = View.GONE
                containerView.text_hash.visibility = View.GONE
                containerView.text_email.visibility = View.VISIBLE
                containerView.text_email.text = sender
                // A positive `d` sets the decimal places: with d = 2 and 1.5, the pattern "%.2f"
                // gives "+1.50". With d = 0, `toInt` truncates, so 1.9 shows as "+1".
                transaction.a.let { moneyAmount ->
                    val withSign =
                        if (transaction.d > 0) "+${"%.${transaction.d}f".format(moneyAmount)}"
                        else "+${moneyAmount.toInt()}"
                    containerView.text_title.setText(R.string.amount_converted_colon)
                    amount = String.format(context.getString(R.string.two_strings_text), withSign, transaction.s)
                }
                // The row is clickable only when the sender passes `isValidEmail`. Otherwise the
                // listener is cleared so the row does not keep the handler from its previous
                // binding.
                if (sender.isValidEmail()) {
                    containerView.layout_main_transaction.onClick {
                        onClicked(TransactionType.CLOUD_EARNING, null, null)
                    }
                } else {
                    containerView.layout_main_transaction.setOnClickListener(null)
                }
            }
            "e" -> {
                val sender = transaction.f
                containerView.text_wallet.visibility = View.GONE
                containerView.text_hash.visibility = View.GONE
                containerView.text_email.visibility = View.VISIBLE
                containerView.text_email.text = sender
                transaction.a.let { moneyAmount ->
                    val withSign =
                        if (transaction.d > 0) "+${"%.${transaction.d}f".format(moneyAmount)}"
                        else "+${moneyAmount.toInt()}"
                    containerView.text_title.setText(R.string.amount_received_colon)
                    amount = String.format(context.getString(R.string.two_strings_text), withSign, transaction.s)
                }
                if (sender.isValidEmail()) {
                    containerView.layout_main_transaction.onClick {
                        onClicked(TransactionType.CLOUD_EARNING, null, null)
                    }
                } else {
                    containerView.layout_main_transaction.setOnClickListener(null)
                }
            }
            else -> {
                containerView.text_title.setText(R.string.amount_sent_colon)
                transaction.a.let { moneyAmount ->
                    val withSign =
                        if (transaction.d > 0) "-${"%.${transaction.d}f".format(moneyAmount)}"
                        else "-${moneyAmount.toInt()}"
                    amount = String.format(context.getString(R.string.two_strings_text), withSign, transaction.s)
                }
                containerView.text_email.visibility = View.GONE
                containerView.text_wallet.visibility = View.VISIBLE
                containerView.text_wallet.text = receiverWallet
                // The same hash value is used both in the displayed text and in the click
                // callback.
                val hash = transaction.h
                val stringToSpan = "Transaction Hash: $hash"
                val spanTxt = SpannableString(stringToSpan)
                // Highlight only the hash that follows the 18-character label
                spanTxt.setSpan(ForegroundColorSpan(context.color(R.color.yellow)), 18, stringToSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                containerView.text_hash.visibility = View.VISIBLE
                containerView.text_hash.setText(spanTxt, TextView.BufferType.SPANNABLE)
                // The base URL is chosen by the symbol in `s`. Any symbol not listed falls through
                // to the `else` base.
                val url = when (transaction.s) {
                    "BTC" -> "https://www.blockchain.com/btc/tx/"
                    "BTZC" -> "https://tronscan.org/#/transaction/"
                    "LTC" -> "https://live.blockcypher.com/ltc/tx/"
                    "LVH" -> "https://tronscan.org/#/transaction/"
                    "DOGE" -> "https://dogechain.info/tx/"
                    "IGG" -> "https://tronscan.org/#/transaction/"
                    "PYRO" -> "https://tronscan.org/#/transaction/"
                    "WIN" -> "https://tronscan.org/#/transaction/"
                    "BTT" -> "https://tronscan.org/#/transaction/"
                    "TRX" -> "https://tronscan.org/#/transaction/"
                    "ETN" -> "https://blockexplorer.electroneum.com/tx/"
                    "BTCT" -> "http://explorer.bitcointoken.pw/tx/"
                    "RPI" -> "https://explorer.rpicoin.com/tx/"
                    "PHT" -> {
                        // For this symbol the hash prefix decides the URL: "0x" hashes get the
                        // same base as the `else` branch, and all others get the base shared by
                        // the other listed token symbols.
                        if (transaction.h.startsWith("0x")) "https://etherscan.io/tx/"
                        else "https://tronscan.org/#/transaction/"
                    }
                    else -> "https://etherscan.io/tx/"
                }
                // Only this branch passes a hash and URL to the callback; the other two branches
                // pass nulls.
                containerView.layout_main_transaction.onClick {
                    onClicked(TransactionType.WITHDRAWAL, hash, url)
                }
            }
        }
        // This is the single write of the amount text, done after whichever branch ran.
        containerView.text_amount.text = amount
    }

    enum class TransactionType(val value: Int) {
        CLOUD_EARNING(0),
        WITHDRAWAL(1)
    }
}

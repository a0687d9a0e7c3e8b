/*
 * Shows the signed-in player's transactions in a vertical list and handles taps on them. Setup
 * waits until the enter Slide transition has ended and the board background has loaded. It then
 * subscribes to the injected transactions observer and creates the adapter with the user's email.
 * Each emitted list toggles between the list and an empty-state label. Taps either copy an address
 * to the clipboard or open a transaction page in a browser.
 */
package com.ralderio.view.transactions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide

import com.ralderio.R
import com.ralderio.observer.player.TransactionsObserver
import com.ralderio.view.base.BaseFragment

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart

import com.google.firebase.auth.FirebaseAuth

import org.koin.android.ext.android.inject

class TransactionsFragment : BaseFragment() {
    private val transactionsObserver: TransactionsObserver by inject()
    /**
     * Nullable because it is only created inside the background-load callback, after the enter
     * transition ends.
     */
    private var transactionsAdapter: TransactionsAdapter? = null

    override val layoutId = R.layout.fragment_transactions

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the fragment has no enter transition, this block never runs, so no observer is
        // registered and no adapter is built. The cast assumes the transition is a Slide.
        enterTransition?.let { enterTransition ->
            (enterTransition as Slide).onTransitionStart {
                enterTransition.onTransitionEnd {
                    requireView().findViewById<AppCompatImageView>(R.id.image_items_background)
                        ?.load(R.drawable.background_shop_board, { _, _ ->
                            setupObserver()
                            val user = FirebaseAuth.getInstance().currentUser!!
                            // A user without an email is passed to the adapter as an empty string.
                            setupRecyclerView(user.email ?: "")
                        })
                }
            }
        }
    }

    private fun setupObserver() {
        transactionsObserver.observe(this, Observer {
            // A null or empty emission hides the list and shows the no-transactions text; any
            // non-empty list does the reverse.
            if (it.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.text_no_transactions).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.text_no_transactions).visibility =
                    View.GONE
            }

            // A null emission becomes an empty list, and the data is copied into a mutable list
            // before the adapter receives it.
            transactionsAdapter?.addAll(it.orEmpty().toMutableList())
        })
    }

    private fun setupRecyclerView(playerEmail: String) {
        // The adapter reports each tap back with the transaction type, hash and explorer URL.
        transactionsAdapter = TransactionsAdapter(playerEmail, this@TransactionsFragment::onTransactionClicked)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = transactionsAdapter
        }
    }

    private fun onTransactionClicked(
        transactionType: TransactionViewHolder.TransactionType,
        transactionHash: String?,
        explorerUrl: String?
    ) {
        when(transactionType) {
            TransactionViewHolder.TransactionType.CLOUD_EARNING -> {
                // For cloud earnings, the text currently in the email view is copied under the
                // clip label "address", then a toast confirms it.
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("address", requireView().findViewById<TextView>(R.id.text_email).text.toString())
                clipboard.setPrimaryClip(clip)

                Toast.makeText(context, R.string.address_copied_successfully, Toast.LENGTH_SHORT).show()
            }
            TransactionViewHolder.TransactionType.WITHDRAWAL -> {
                // These status words are stored where a hash would be, so they open nothing. Any
                // other value is appended to the explorer URL; for example, explorerUrl "base/"
                // and hash "ab12" open "base/ab12".
                if(transactionHash != "Pending"
                    && transactionHash != "COMPLETE"
                    && transactionHash != "COMPLETED"
                    && transactionHash != "FAILED - WRONG ADDRESS"
                    && transactionHash != "FAILED - TRY AGAIN"
                ) {
                    val url = Intent(Intent.ACTION_VIEW, Uri.parse(explorerUrl + transactionHash))
                    activity?.startActivity(url)
                }
            }
            else -> {

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ScaleButton>(R.id.back_button).apply {
            loadBackground(R.drawable.button_close)
            // The close button pops this fragment off the back stack.
            onClick { fragmentManager?.popBackStack() }
        }
    }
}

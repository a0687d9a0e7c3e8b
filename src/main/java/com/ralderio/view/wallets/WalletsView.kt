/*
 * Shows wallets in a fullscreen dialog as a two-column grid and passes taps to the caller's
 * lambda. show builds the dialog, loads its drawables and fills the shared adapter with the given
 * list. It then registers an observer on WalletsLocalObserver whose updates replace the grid and
 * hide cryptoDetailsView. Dismissing the dialog removes that observer.
 */
package com.ralderio.view.wallets

import android.app.Dialog
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.data.model.CryptoWallet
import com.ralderio.observer.WalletsLocalObserver
import com.ralderio.view.crypto.CryptoDetailsView
import com.ralderio.view.main.MainActivity

import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

import org.koin.core.KoinComponent

class WalletsView(
    private val cryptoDetailsView: CryptoDetailsView,
    private val walletsLocalObserver: WalletsLocalObserver
) : KoinComponent {

    /**
     * A single adapter serves every dialog this object opens, so each show replaces its listener
     * and contents.
     */
    private val walletAdapter = WalletAdapter()

    fun show(mainActivity: MainActivity?, wallets: List<CryptoWallet>, onClick: (CryptoWallet) -> Unit) {
        // Without an activity there is no dialog to build, so nothing happens.
        mainActivity ?: return

        val dialog = Dialog(mainActivity, R.style.ThemeFullscreenDialog)
        dialog.setContentView(R.layout.view_wallets)
        val closeButton = dialog.findViewById<AppCompatImageView>(R.id.button_close)
        closeButton.load(R.drawable.button_close)
        closeButton.shrinkOnTouch()
        closeButton.onClick { dialog.dismiss() }
        // Sizes the window to fill the screen in both directions.
        dialog.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog.findViewById<ConstraintLayout>(R.id.layout_main).loadBackground(R.drawable.background_shop_board)

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // Two columns, scrolling vertically, not reversed.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2, LinearLayoutManager.VERTICAL, false)

        // Wraps the caller's lambda in the listener interface. This replaces any listener left by
        // an earlier show.
        walletAdapter.setOnClickListener(object : WalletOnClickListener {
            override fun onClicked(cryptoWallet: CryptoWallet) {
                onClick(cryptoWallet)
            }
        })
        // The passed list fills the grid first; observer updates replace it later.
        walletAdapter.addWallets(wallets)
        recyclerView.adapter = walletAdapter
        // A new observer is registered on every show(), tied to the activity's lifecycle, and
        // dropped when the dialog is dismissed.
        setupObserver(mainActivity, dialog)

        dialog.show()
    }

    private fun setupObserver(mainActivity: MainActivity, dialog: Dialog) {
        val observer = object : Observer<List<CryptoWallet>> {
            override fun onChanged(list: List<CryptoWallet>) {
                walletAdapter.addWallets(list)
                // Every update from WalletsLocalObserver also hides cryptoDetailsView.
                cryptoDetailsView.hide()
            }
        }
        walletsLocalObserver.observe(mainActivity, observer)
        // This is the only dismiss listener set on the dialog. Without it, observers from closed
        // dialogs would keep updating the shared adapter until the activity's lifecycle ends.
        dialog.setOnDismissListener { walletsLocalObserver.removeObserver(observer) }
    }
}

/*
 * Binds one CryptoWallet into a wallet row. It loads fixed drawables for the row background and
 * the amount text, and loads cryptoWallet.i into the icon through loadFirebaseStorage. It then
 * writes the formatted balance and routes taps on the row to the listener WalletAdapter passes in.
 */
package com.ralderio.view.wallets

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.data.model.CryptoWallet

import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick

import kotlinx.android.extensions.LayoutContainer

class WalletViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(cryptoWallet: CryptoWallet, onClickListener: WalletOnClickListener?) {
        containerView.findViewById<AppCompatImageView>(R.id.image_wallet_background).load(R.drawable.button_background)
        containerView.findViewById<ImageView>(R.id.image_icon).loadFirebaseStorage(cryptoWallet.i)
        val textAmount = containerView.findViewById<AppCompatTextView>(R.id.text_amount)
        textAmount.loadBackground(R.drawable.background_booster_time)

        // cryptoWallet.d sets the digits in the pattern. For example, d = 3 with a = 1.23456
        // builds "%.3f" and shows "1.235". When d is 0 or less, toInt truncates, so a = 2.9 shows
        // "2". String.format uses the default locale, so the decimal separator follows it.
        val balance = if (cryptoWallet.d > 0) String.format("%.${cryptoWallet.d}f", cryptoWallet.a)
        else cryptoWallet.a.toInt().toString()
        textAmount.text = balance

        // A fresh handler is set on every bind, so a recycled row reports the wallet it now shows.
        // With a null listener the tap is ignored.
        containerView.findViewById<ConstraintLayout>(R.id.layout_main_wallet).onClick {
            onClickListener?.onClicked(cryptoWallet)
        }
    }
}

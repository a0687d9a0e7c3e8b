/*
 * Binds one Exchange to a coin button, using its n value as the label.
 */
package com.ralderio.view.cave

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.data.model.Exchange

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick

import kotlinx.android.extensions.LayoutContainer

class CoinsViewHolder(override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(exchange: Exchange, onClickListener: CaveCurrencyOnClickListener?) {

        val button = containerView.findViewById<ScaleButton>(R.id.button_coin)
        button.text = exchange.n
        button.loadBackground(R.drawable.button_background)

        // The listener is captured as passed at bind time, so a null listener makes the tap a
        // no-op.
        button.onClick { onClickListener?.onClicked(exchange) }
    }
}

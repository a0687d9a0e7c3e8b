/*
 * Shows a starter offer section as a single background image loaded from item.im. The image
 * shrinks on touch, and tapping it passes the section's id to the section click listener.
 */
package com.ralderio.view.shop.section

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ralderio.R
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.data.model.shop.StarterOfferShopSection
import com.ralderio.view.shop.BaseShopSectionViewHolder
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

class StarterOfferViewHolder(override val containerView: View) : BaseShopSectionViewHolder<StarterOfferShopSection>(containerView) {

    companion object {
        const val LAYOUT = R.layout.item_starter_offer
    }

    /**
     * Each bind looks the image up again and sets a new click handler, so a recycled holder
     * reports the id of the section it now shows.
     */
    override fun bind(item: StarterOfferShopSection, onSectionClickListener: OnSectionClickListener, onItemClicked: (item: ShopItem, position: Int) -> Unit) {
        with(containerView.findViewById<AppCompatImageView>(R.id.image_section_background)) {
            loadFirebaseStorage(item.im)
            shrinkOnTouch()
            onClick {
                onSectionClickListener.onClick(item.id)
            }
        }
    }
}

/*
 * Shows a limited-offer section as one image loaded from Firebase Storage that shrinks on touch. A
 * tap passes the section's id to the section click listener. The item callback is accepted only to
 * match the shared bind signature and is never used.
 */
package com.ralderio.view.shop.section

import android.view.View
import com.ralderio.R
import com.ralderio.data.model.shop.LimitedOfferShopSection
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.view.shop.BaseShopSectionViewHolder
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.synthetic.main.item_limited_offer.view.*

class LimitedOfferViewHolder(override val containerView: View) :
    BaseShopSectionViewHolder<LimitedOfferShopSection>(containerView) {

    companion object {
        const val LAYOUT = R.layout.item_limited_offer
    }

    override fun bind(
        item: LimitedOfferShopSection,
        onSectionClickListener: OnSectionClickListener,
        onItemClicked: (ShopItem, Int) -> Unit
    ) {
        with(containerView) {
            image_section_background.loadFirebaseStorage(item.im)
            image_section_background.shrinkOnTouch()
            image_section_background.onClick { onSectionClickListener.onClick(item.id) }
        }
    }
}

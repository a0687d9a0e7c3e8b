/*
 * Shows one intro page. It reads the IntroItem that IntroPagerAdapter stored under "item" and
 * fills the images and texts from its resource ids. The title and description get fixed
 * backgrounds.
 */
package com.ralderio.view.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralderio.R
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import kotlinx.android.synthetic.main.fragment_intro_item.*
import kotlin.TypeCastException

class IntroItemFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intro_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an item argument the page throws instead of rendering empty.
        val introItem: IntroItem = arguments?.getParcelable<IntroItem>("item") ?: throw TypeCastException("null cannot be cast to non-null type com.ralderio.view.intro.IntroItem")
        image_foreground.load(introItem.foregroundImageResId)
        image_foreground.loadBackground(introItem.backgroundImageResId)
        title_text_view.loadBackground(R.drawable.background_wallet_title)
        // A zero id, which the adapter yields for a missing array entry, makes getString throw.
        title_text_view.text = title_text_view.context?.getString(introItem.titleResId)
        description_text_view.loadBackground(R.drawable.background_shop_board)
        description_text_view.text = description_text_view.context?.getString(introItem.descriptionResId)
    }

}

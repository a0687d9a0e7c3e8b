/*
 * Spinner adapter that shows one row per key in listItemsTxt, where a badge key shows a badge
 * image with the player's amount of that badge and the "add" key shows an add button with no
 * amount. The badge images come from getImages() of TradeBadgeDropDown, and the amounts come from
 * imageValue. Both are indexed by the row position minus one. Rows are recycled through an
 * ItemRowHolder kept in each view's tag, so every bind must reset the image and the amount
 * visibility.
 */
package com.ralderio.core.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ralderio.R
import com.ralderio.data.model.player.Stickers
import io.jaldazo.kit.extension.loadBackground

class BadgeDropDown(
    val context: Context,
    private var listItemsTxt: Array<String>,
    val stickers: Stickers?
) : BaseAdapter(),TradeBadgeDropDown {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    // Badge amounts, in the same order as the images of TradeBadgeDropDown
    private val imageValue =
        arrayOf(
            stickers?.h?.a,
            stickers?.s?.a,
            stickers?.p?.a,
            stickers?.b?.a,
            stickers?.t?.a,
            stickers?.f?.a,
            stickers?.gm?.a,
            stickers?.c?.a,
            stickers?.g?.a,
            stickers?.r?.a
        )


    override fun getCount(): Int {
        return listItemsTxt.size
    }

    /**
     * Rows carry no item object or stable id, so callers work from the position alone.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Reuses or inflates a row, fixes its height, then fills it according to the key at this
     * position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The first row is the "add" entry, so badge indexes are shifted by one
        val pos: Int = position - 1

        val view: View
        val holder: ItemRowHolder
        // A new row gets a holder stored in its tag, and a recycled row reads that holder back
        // instead of looking up its children again.
        if (convertView == null) {
            view = mInflater.inflate(
                R.layout.custom_spinner_row,
                parent,
                false
            );
            holder = ItemRowHolder(view);

            view.tag = holder;
        } else {
            view = convertView;
            holder = convertView.tag as ItemRowHolder;
        }

        // The height is a pixel value, and it is set again on every bind, including on recycled
        // rows.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.height = 60
        view.layoutParams = layoutParams

        // Every badge key takes the same path, so the key only chooses between a badge and "add",
        // and the index comes from the position. For example, position 3 gives pos 2, which reads
        // getImages()[2] and imageValue[2], the p amount. A key matching no branch leaves the row
        // as it was inflated or last bound.
        when (listItemsTxt[position]) {
            "h" -> {
                setImageAndValue(holder,pos)
            }
            "s" -> {
                setImageAndValue(holder,pos)
            }
            "p" -> {
                setImageAndValue(holder,pos)
            }
            "b" -> {
                setImageAndValue(holder,pos)
            }
            "t" -> {
                setImageAndValue(holder,pos)
            }
            "f" -> {
                setImageAndValue(holder,pos)
            }
            "g" -> {
                setImageAndValue(holder,pos)
            }
            "c" -> {
                setImageAndValue(holder,pos)
            }
            "gm" -> {
                setImageAndValue(holder,pos)
            }
            "r" -> {
                setImageAndValue(holder,pos)
            }
            "add"->{
                holder.image.loadBackground(R.drawable.button_add)
                // INVISIBLE keeps the amount's layout space, so "add" rows line up with badge
                // rows.
                holder.amount.visibility = View.INVISIBLE
            }
        }

        return view
    }

    private fun setImageAndValue(vh: ItemRowHolder,position: Int) {
        // position must fall inside both getImages() and imageValue, which is why the "add" row
        // has to sit at index 0.
        vh.image.loadBackground(getImages()[position])
        // A null amount, from null stickers or a missing badge, shows as 0.
        vh.amount.text = (imageValue[position] ?: 0).toString()
        vh.amount.visibility = View.VISIBLE
    }


    private class ItemRowHolder(row: View?) {
        /**
         * Both casts throw if custom_spinner_row lacks either id.
         */
        val image: ImageView = row?.findViewById(R.id.badge_image) as ImageView
        val amount: TextView = row?.findViewById(R.id.text_badge_amount) as TextView
    }

}

/*
 * Spinner adapter for choosing a badge in a request, which shows one image per key in listItemsTxt
 * and never shows an amount. Badge keys take their image from getImages() at the position minus
 * one. The "mine", "all" and "add" keys use fixed drawables. Rows are recycled through an
 * ItemRowHolder stored in each view's tag.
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
import io.jaldazo.kit.extension.loadBackground

class BadgeRequestDropDown(
    val context: Context,
    private var listItemsTxt: Array<String>
) : BaseAdapter(),TradeBadgeDropDown {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)


    override fun getCount(): Int {
        return listItemsTxt.size
    }

    /**
     * No item object or stable id is exposed, so selection is read by position.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Reuses or inflates a row, sets its height, then picks the image by the key at this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The first row is the "add" entry, so badge indexes are shifted by one
        val pos: Int = position - 1

        val view: View
        val holder: ItemRowHolder
        // A recycled row brings its holder in the tag, so a new holder is built only for freshly
        // inflated rows.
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

        // The height is in pixels and is reapplied on every bind.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.height = 60
        view.layoutParams = layoutParams

        // For a badge key the image index is the position minus one, whatever the key, so position
        // 2 reads getImages()[1]. "mine" and "all" do not touch the amount view, and an unmatched
        // key leaves the row as inflated or last bound.
        when (listItemsTxt[position]) {
            "h" -> {
                setImage(holder,pos)
            }
            "mine"->{
                holder.image.loadBackground(R.drawable.baseline_person_white_48)
            }
            "all"-> {
                holder.image.loadBackground(R.drawable.baseline_people_white_48)
            }
            "s" -> {
                setImage(holder,pos)
            }
            "p" -> {
                setImage(holder,pos)
            }
            "b" -> {
                setImage(holder,pos)
            }
            "t" -> {
                setImage(holder,pos)
            }
            "f" -> {
                setImage(holder,pos)
            }
            "g" -> {
                setImage(holder,pos)
            }
            "c" -> {
                setImage(holder,pos)
            }
            "gm" -> {
                setImage(holder,pos)
            }
            "r" -> {
                setImage(holder,pos)
            }
            "add"->{
                holder.image.loadBackground(R.drawable.button_add)
                holder.amount.visibility = View.INVISIBLE
            }
        }

        return view
    }

    private fun setImage(vh: ItemRowHolder,position: Int) {
        // position must be a valid index into getImages(), so no badge key may sit at position 0.
        vh.image.loadBackground(getImages()[position])
        // The amount is hidden but keeps its space, as in the "add" row.
        vh.amount.visibility = View.INVISIBLE
    }


    private class ItemRowHolder(row: View?) {
        /**
         * Both casts throw if the row layout lacks either id.
         */
        val image: ImageView = row?.findViewById(R.id.badge_image) as ImageView
        val amount: TextView = row?.findViewById(R.id.text_badge_amount) as TextView
    }

}

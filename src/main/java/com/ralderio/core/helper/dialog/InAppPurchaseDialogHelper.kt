/*
 * Builds and shows shop-style dialogs with MaterialDialog custom layouts. There are three
 * transaction dialogs (fixed-price purchase, purchase with a quantity, and sell) and one
 * self-closing success notice. Each transaction dialog fills its title, price and icon views,
 * wires the price view as the confirm button, and hands the result to a caller-supplied lambda.
 * Quantity variants attach a TextWatcher that rewrites the price label as the typed amount
 * changes. The callback always runs before the dialog is dismissed.
 */
package com.ralderio.core.helper.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R

import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.findTextView
import io.jaldazo.kit.extension.goldSuffix
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

class InAppPurchaseDialogHelper {

    fun showPurchaseDialog(
        context: Context?,
        title: String?,
        description: String?,
        price: String?,
        iconPath: String,
        onPurchaseConfirmed: () -> Unit
    ) {

        // A null context returns silently, so nothing is shown and the callback is never invoked.
        if (context == null) return

        val dialog = MaterialDialog(context)
            .customView(R.layout.dialog_shop_item)

        // A transparent window background lets the custom layout's own background image define the
        // visible shape instead of the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.getCustomView().apply {

            findImageView(R.id.background_image_view).load(R.drawable.background_shop_item_dialog)

            findTextView(R.id.text_title).text = title
            findTextView(R.id.text_description).text = description

            val textPrice = findTextView(R.id.text_price)
            textPrice.text = price

            // The price string picks the button style: "$0.99" gets the cash background, while
            // "250" gets the gold background.
            if (!price!!.contains("$")) {
                textPrice.loadBackground(R.drawable.button_background_gold)
            } else {
                textPrice.loadBackground(R.drawable.button_background_cash)
            }

            textPrice.shrinkOnTouch()
            // Tapping the price confirms the purchase, so the caller's action runs first and the
            // dialog closes afterwards.
            textPrice.onClick {

                onPurchaseConfirmed()

                dialog.dismiss()
            }

            findImageView(R.id.image_view).loadFirebaseStorage(iconPath)

            dialog.show()
        }
    }

    fun showPurchaseDialogAmount(
        context: Context?,
        title: String?,
        description: String?,
        price: String?,
        iconPath: String,
        onPurchaseConfirmed: (amount: String) -> Unit
    ) {

        if (context == null) return

        val dialog = MaterialDialog(context)
            .customView(R.layout.dialog_shop_item_amount)

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.getCustomView().apply {

            findImageView(R.id.background_image_view).load(R.drawable.background_shop_item_dialog)

            findTextView(R.id.text_title).text = title
            findTextView(R.id.text_description).text = description
            // This is set before the watcher is attached, so it does not trigger a recalculation,
            // and the initial label shows the unmultiplied price.
            findTextView(R.id.text_amount2).text = "1"

            val textAmount = findViewById<EditText>(R.id.text_amount2)
            textAmount.addTextChangedListener(object : TextWatcher {
                // Looked up once when the watcher is created and reused on every text change.
                val textPrice = findViewById<TextView>(R.id.text_price)

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(s: Editable) {
                    // An emptied field skips the update, so the label keeps the last computed
                    // total.
                    if (textAmount.text.isNotEmpty()) {
                        // For example, amount "3" with price "50" gives 150, which is then passed
                        // through goldSuffix for display.
                        val multiplyPrice = (textAmount.text.toString().toInt() * price!!.toInt())
                        textPrice.text = multiplyPrice.toString().goldSuffix()
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            val textPrice = findTextView(R.id.text_price)
            textPrice.text = price

            if (!price!!.contains("$")) {
                textPrice.loadBackground(R.drawable.button_background_gold)
            } else {
                textPrice.loadBackground(R.drawable.button_background_cash)
            }

            textPrice.shrinkOnTouch()
            textPrice.onClick {

                // Passes the raw field text, which may be an empty string if the user cleared it.
                onPurchaseConfirmed(textAmount.text.toString())

                dialog.dismiss()
            }

            findImageView(R.id.image_view).loadFirebaseStorage(iconPath)

            dialog.show()
        }
    }

    fun showSellDialog(
        context: Context?,
        price: Double?,
        picture: Int,
        onSellConfirmed: (amount: String) -> Unit
    ) {

        if (context == null) return

        val dialog = MaterialDialog(context)
            .customView(R.layout.dialog_sell_item)

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.getCustomView().apply {

            findImageView(R.id.background_image_view).load(R.drawable.background_shop_item_dialog)

            // The title comes from a string resource rather than a parameter, unlike the purchase
            // dialogs.
            findTextView(R.id.text_title).text = context.getString(R.string.sell)
            findTextView(R.id.text_amount).text = "1"

            val textAmount = findViewById<EditText>(R.id.text_amount)

            val textPrice = findViewById<TextView>(R.id.text_price)
            textAmount.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable) {
                    if (textAmount.text.isNotEmpty()) {
                        // toInt truncates the price, so a price of 2.5 becomes 2 and an amount of
                        // 3 shows "+ 6" before the suffix.
                        textPrice.text = "+ " + (textAmount.text.toString().toInt() * price!!.toInt()).toString().goldSuffix()
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            // Trims a whole-number Double for display: 25.0 shows as "25", while 2.5 stays "2.5".
            textPrice.text = "+ " + price.toString().removeSuffix(".0").goldSuffix()

            textPrice.shrinkOnTouch()
            textPrice.onClick {

                onSellConfirmed(textAmount.text.toString())

                dialog.dismiss()
            }

            // The icon comes from a drawable resource id here, whereas the purchase dialogs load a
            // storage path.
            findImageView(R.id.image_view).setImageResource(picture)

            dialog.show()
        }
    }

    /**
     * Covers the deprecated no-argument Handler constructor, which binds to the calling thread's
     * Looper, so this must be called on a thread that has one, such as the main thread.
     */
    @Suppress("DEPRECATION")
    fun showSuccessDialog(context: Context?) {

        if (context == null) return

        val dialog = MaterialDialog(context)
            .customView(R.layout.dialog_success)

        dialog.getCustomView().findImageView(R.id.background_image_view).load(R.drawable.dialog_success)

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

        // Close the success dialog automatically after three seconds
        Handler().postDelayed({
            dialog.dismiss()
        }, 3000)
    }


}

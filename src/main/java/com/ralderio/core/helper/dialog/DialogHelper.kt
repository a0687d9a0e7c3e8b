/*
 * Builds and shows the app's modal dialogs with the MaterialDialog library, one method per dialog,
 * each inflating its own custom layout. Most builders follow the same path. They return early when
 * there is no usable context, create the dialog with a transparent window background, and fill
 * titles, texts and images in the inflated view. Each button is wired to dismiss the dialog before
 * running the caller's optional callback, and then the dialog is shown. The class keeps no fields:
 * each dialog object lives only inside its method and in the click lambdas that capture it.
 * Several overloads only resolve string resources and forward to the String-based version that
 * does the work.
 */
package com.ralderio.core.helper.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.findButton
import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.findTextView
import io.jaldazo.kit.extension.goldSuffix
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch

/**
 * Has no fields, so one instance can serve any number of calls; every method builds a fresh dialog
 * and keeps no reference to it after returning.
 */
class DialogHelper {

    /**
     * Resolves the content and optional button-label resources to strings and forwards to the
     * String overload below. With a null context both resolve to null and the forwarded call
     * returns at its context check. A null positiveTextResId leaves positiveText null, so the
     * button keeps whatever label the layout gives it.
     */
    fun showInfoDialog(
        context: Context?,
        @StringRes titleResId: Int,
        @StringRes contentResId: Int,
        @StringRes positiveTextResId: Int? = null,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null
    ) {
        showInfoDialog(
            context = context,
            titleResId = titleResId,
            content = context?.getString(contentResId),
            positiveText = positiveTextResId?.let { context?.getString(it) },
            cancelable = cancelable,
            onPositive = onPositive
        )
    }

    /**
     * Single-button dialog on the dialog_info layout. Content arrives as text and may be null,
     * which leaves the description blank.
     */
    fun showInfoDialog(
        context: Context?,
        @StringRes titleResId: Int,
        content: String?,
        positiveText: String? = null,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null
    ) {
        // A non-null context is cast to Activity, so callers must pass an Activity. A finishing
        // Activity gets no dialog, because showing a window on it can fail with a bad window
        // token.
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        // The transparent window background lets the custom layout's own background image define
        // the dialog's look instead of the default dialog surface.
        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_info)
            cancelable(cancelable)
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // getCustomView returns the view inflated by customView above, so this block has to run
        // after the apply block has set the layout.
        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            // The title is resolved through context here, while the content is taken as given.
            findTextView(R.id.title_text_view).text = context.getString(titleResId)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = content
            }

            findButton(R.id.positive_button).run {
                // positiveText is applied only when given; otherwise the button keeps the label
                // from the layout.
                if (positiveText != null) {
                    text = positiveText
                }
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    // Dismissal comes before the callback, so the dialog is already closed when
                    // onPositive runs, even if that callback opens another dialog from this
                    // helper.
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        // When cancelable is true, a back press or an outside tap closes the dialog without
        // calling onPositive, since only the button click invokes it.
        dialog.show()
    }

    /**
     * Same parameters and flow as the String showInfoDialog; it differs only in inflating
     * dialog_level.
     */
    fun showLevelDialog(
        context: Context?,
        @StringRes titleResId: Int,
        content: String?,
        positiveText: String? = null,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null
    ) {
        // Same precondition as the other builders: the context must be an Activity that is not
        // finishing.
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_level)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = context.getString(titleResId)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = content
            }

            findButton(R.id.positive_button).run {
                if (positiveText != null) {
                    text = positiveText
                }

                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }

    /**
     * Single-button variant with no label parameter, so the positive button always keeps its
     * layout label. cancelable defaults to false, so unless the caller opts in, tapping the button
     * is the user's only way to close it.
     */
    fun showReferralDialog(
        context: Context?,
        @StringRes titleResId: Int,
        content: String?,
        cancelable: Boolean = false,
        onPositive: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_referral)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = context.getString(titleResId)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = content
            }

            // Only the background is set here; no text from the parameters reaches this button.
            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }

    /**
     * Three outcomes: positive_button calls onPositive, button_later calls onLater and
     * button_never calls onNegative. Each dismisses first. A given positiveText is written on the
     * positive button only.
     */
    fun showRateDialog(
        context: Context?,
        @StringRes titleResId: Int,
        content: String?,
        positiveText: String? = null,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null,
        onLater: (() -> Unit)? = null
    ) {
        // A finishing or missing Activity means no dialog and none of the three callbacks ever
        // runs.
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_rate)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = context.getString(titleResId)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = content
            }

            findButton(R.id.positive_button).run {
                if (positiveText != null) {
                    text = positiveText
                }

                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }

            // button_later and button_never get no label from the parameters, so their text comes
            // from dialog_rate.
            findButton(R.id.button_later).run {
                loadBackground(R.drawable.button_background)

                // on later listener
                onClick {
                    dialog.dismiss()
                    onLater?.invoke()
                }
            }

            findButton(R.id.button_never).run {
                loadBackground(R.drawable.button_background)

                // on never listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }
        }

        // If cancelable is true and the user backs out, none of onPositive, onLater or onNegative
        // runs, so a caller that needs an outcome sees none.
        dialog.show()
    }

    /**
     * Same single-button flow as showInfoDialog, over the dialog_quest_completed layout.
     */
    fun showQuestDialog(
        context: Context?,
        @StringRes titleResId: Int,
        content: String?,
        positiveText: String? = null,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_quest_completed)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = context.getString(titleResId)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = content
            }

            findButton(R.id.positive_button).run {
                if (positiveText != null) {
                    text = positiveText
                }
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }

    /**
     * Quest-completion dialog with three reward lines. winGold, winXp and winChest fill
     * description_text_view, description_text_view2 and description_text_view3 in that order. Each
     * is shown as given, and a null leaves its line blank.
     */
    fun showQuestcDialog(
        context: Context?,
        @StringRes titleResId: Int,
        winGold: String?,
        winXp: String?,
        winChest: String?,
        positiveText: String? = null,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_questc_completed)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = context.getString(titleResId)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = winGold
            }
            findTextView(R.id.description_text_view2).run {
                loadBackground(R.drawable.background_brown)
                text = winXp
            }
            findTextView(R.id.description_text_view3).run {
                loadBackground(R.drawable.background_brown)
                text = winChest
            }

            // As in showInfoDialog, the label changes only when positiveText is non-null.
            findButton(R.id.positive_button).run {
                if (positiveText != null) {
                    text = positiveText
                }
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }

    /**
     * Resolves both title and content resources and forwards to the String overload. With a null
     * context both become null and that overload returns at once.
     */
    fun showConfirmationDialog(
        context: Context?,
        @StringRes titleResId: Int,
        @StringRes contentResId: Int,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        showConfirmationDialog(
            context,
            context?.getString(titleResId),
            context?.getString(contentResId),
            cancelable,
            onPositive,
            onNegative
        )
    }

    /**
     * Takes the title as a resource id but the content as ready text, then forwards like the
     * overload above. Whether the title argument is an Int or a String decides between this
     * overload and the one below.
     */
    fun showConfirmationDialog(
        context: Context?,
        @StringRes titleResId: Int,
        content: String,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        showConfirmationDialog(
            context,
            context?.getString(titleResId),
            content,
            cancelable,
            onPositive,
            onNegative
        )
    }

    /**
     * Yes/no dialog on dialog_yes_no and the target of both overloads above. Title and content
     * arrive already resolved, so either may be null and then shows blank.
     */
    fun showConfirmationDialog(
        context: Context?,
        confirmationTitle: String?,
        confirmationContent: String?,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_yes_no)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = confirmationTitle

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = confirmationContent
            }

            // negative_button and positive_button each dismiss and then run their own callback.
            // Neither gets a label from the parameters.
            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_background)

                // on negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }

    /**
     * Amount entry with a live reward preview; the typed amount is handed back on confirm. Only
     * null is checked, so any Context type works here. No cancelable call is made, which leaves
     * the library's default.
     */
    fun showDoubleDialog(
            context: Context?,
            onSellConfirmed: (amount: String) -> Unit
    ) {
        if (context == null) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_double_rewards)
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {
            findImageView(R.id.background_image_view).load(R.drawable.background_shop_item_dialog)

            // The field is seeded with 1 before the watcher is attached, so this write does not
            // trigger afterTextChanged; the matching preview is set separately below.
            findTextView(R.id.amount_details_text_view).text = "1"

            // Re-fetches the same view typed as EditText so a TextWatcher can be attached. The
            // layout's view with this id therefore has to be an EditText.
            val amountTextView = findViewById<EditText>(R.id.amount_details_text_view)
            // uses_left_text_view is both the preview and the confirm control: its text shows the
            // reward and a click on it confirms.
            val pricePreviewTextView = findViewById<TextView>(R.id.uses_left_text_view)

            // keeps the reward preview in sync with the entered amount
            amountTextView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Text that does not parse as an Int, including an empty field, counts as 0.
                    // For example, typing 3 gives 3 * 10 = 30, which goes through goldSuffix
                    // before display, and clearing the field gives 0.
                    val amount = s?.toString()?.toIntOrNull() ?: 0
                    pricePreviewTextView.text = (amount * 10).toString().goldSuffix()
                }

                // Only afterTextChanged does work; this member and onTextChanged are required by
                // the TextWatcher interface and are left empty.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            pricePreviewTextView.run {
                // Initial preview for the seeded amount of 1, which is 1 * 10 = 10. It is written
                // directly because the seed was set before the watcher existed.
                text = 10.toString().replace(".0", "").goldSuffix()

                shrinkOnTouch()
                onClick {
                    // The callback receives the raw field text, not the parsed amount, so it may
                    // be blank or non-numeric and the caller must parse it. Unlike the button
                    // dialogs, here the callback runs before dismiss.
                    onSellConfirmed(amountTextView.text.toString())
                    dialog.dismiss()
                }
            }

            findImageView(R.id.background_item_image_view).setImageResource(R.drawable.wheel)
        }

        dialog.show()
    }
    /**
     * Shows a text field that starts blank and returns whatever was typed when uses_left_text_view
     * is tapped. Nothing is previewed or parsed on the way, and only null is checked on context.
     */
    fun showSecretDialog(
        context: Context?,
        onSellConfirmed: (amount: String) -> Unit
    ) {
        if (context == null) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_secret)
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {
            findImageView(R.id.background_image_view).load(R.drawable.background_shop_item_dialog)

            findTextView(R.id.amount_details_text_view).text = ""

            // No watcher is attached here; the text is read only at the moment of the click.
            val amountTextView = findViewById<EditText>(R.id.amount_details_text_view)

            findTextView(R.id.uses_left_text_view).run {

                shrinkOnTouch()
                onClick {
                    // As in showDoubleDialog, the callback gets the unparsed text and runs before
                    // dismissal.
                    onSellConfirmed(amountTextView.text.toString())
                    dialog.dismiss()
                }
            }

            findImageView(R.id.background_item_image_view).setImageResource(R.drawable.button_secret_code)
        }

        dialog.show()
    }

    /**
     * Sell dialog: the user enters a quantity, the preview shows quantity times the unit price,
     * and the raw quantity text is returned on confirm. price is the per-unit price as a Double,
     * and picture is the drawable shown as the item image.
     */
    fun showSellDialog(
            price: Double,
            @DrawableRes picture: Int,
            context: Context?,
            onSellConfirmed: (amount: String) -> Unit
    ) {
        if (context == null) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_sell_item)
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {
            findImageView(R.id.background_image_view).load(R.drawable.background_shop_item_dialog)

            // The title comes from R.string.sell through the context. The context is only
            // null-checked, so it need not be an Activity.
            findTextView(R.id.title_text_view).text = context.getString(R.string.sell)

            findTextView(R.id.amount_details_text_view).text = "1"

            val amountTextView = findViewById<EditText>(R.id.amount_details_text_view)
            val pricePreviewTextView = findViewById<TextView>(R.id.uses_left_text_view)

            // keeps the price preview in sync with the entered amount
            amountTextView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val amount = s?.toString()?.toIntOrNull() ?: 0
                    // amount * price is a Double, which prints whole values with a trailing .0,
                    // and removeSuffix drops it. Price 2.0 with amount 3 gives 6.0, shown as "+ "
                    // followed by goldSuffix of "6". Price 2.5 with amount 3 gives 7.5, kept as
                    // "7.5". Unparsable input gives 0.0, shown from "0".
                    pricePreviewTextView.text = "+ ${(amount * price).toString().removeSuffix(".0").goldSuffix()}"
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            pricePreviewTextView.run {
                // Initial preview equals the price, matching the seeded amount of 1. It is set
                // directly because the seed was written before the watcher was attached.
                text = "+ ${price.toString().removeSuffix(".0").goldSuffix()}"

                shrinkOnTouch()
                onClick {
                    // The callback gets the raw quantity text, which may be blank or non-numeric.
                    // It runs before dismissal.
                    onSellConfirmed(amountTextView.text.toString())
                    dialog.dismiss()
                }
            }

            findImageView(R.id.background_item_image_view).setImageResource(picture)
        }

        dialog.show()
    }

    /**
     * Two-button dialog whose title and description are set straight from resource ids. onPositive
     * is required, while the negative button only dismisses, so the caller is not told when the
     * user declines. Only null is checked on context.
     */
    fun showOutOfItemDialog(
            context: Context?,
            @StringRes titleResId: Int,
            @StringRes descriptionResId: Int,
            onPositive: () -> Unit
    ) {
        if (context == null) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_item_amount_not_enough)
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            // setText with a resource id resolves the string through the view's own resources, so
            // no context lookup is needed here.
            findTextView(R.id.title_text_view).setText(titleResId)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                setText(descriptionResId)
            }

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_background)

                // on negative listener
                onClick {
                    // No callback is run on this path.
                    dialog.dismiss()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive()
                }
            }
        }

        dialog.show()
    }

    /**
     * Shows a buttonless image dialog that closes itself after 3000 ms. Only null is checked on
     * context, and no cancelable call is made.
     */
    fun showSuccessDialog(context: Context?) {

        if (context == null) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_success)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.dialog_success)

            // The window background is set here, inside the block over the inflated view, rather
            // than in apply as in the other builders.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, normally the main thread. The delayed dismiss is queued whether or not the user
        // has already closed the dialog.
        dialog.show()

        // hide dialog after 3 seconds
        Handler().postDelayed({ dialog.dismiss() }, 3000)
    }

    /**
     * Chest offer with three exits: button_watch_ad runs onPositive, the delayed text_cancel runs
     * onNegative, and close_close_dialog runs onLater, each after dismissing. No title or text is
     * set, so all wording comes from dialog_quest_chest. cancelable defaults to false.
     */
    fun showTaskChestDialog(
        context: Context?,
        cancelable: Boolean = false,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null,
        onLater: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_quest_chest)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findButton(R.id.button_watch_ad).run {
                loadBackground(R.drawable.button_watch_ad)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }

            // the cancel option only becomes available after 3 seconds
            findTextView(R.id.text_cancel).run {
                // The click listener is attached inside the delayed block, so onNegative cannot
                // fire before 3000 ms have passed, even if the view were tapped earlier.
                delay(3000) {
                    visibility = View.VISIBLE
                    onClick {
                        dialog.dismiss()
                        onNegative?.invoke()
                    }
                }
            }

            // close_close_dialog runs onLater, not onNegative, so closing and cancelling reach
            // different callbacks.
            findButton(R.id.close_close_dialog).run {
                loadBackground(R.drawable.button_close)

                // on close listener
                onClick {
                    dialog.dismiss()
                    onLater?.invoke()
                }
            }
        }

        dialog.show()
    }
    /**
     * Fixed-content two-button prompt on dialog_buy_pht_chest; no text is set here.
     * negative_button runs onNegative and positive_button runs onPositive, each after dismissing.
     */
    fun showBuyPhtChestDialog(
        context: Context?,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_buy_pht_chest)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_close)

                // on Negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background_pht)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }
        dialog.show()
    }

    /**
     * Same two-button flow as showBuyPhtChestDialog, over dialog_buy_open_chest with
     * button_background_gold on the positive button.
     */
    fun showBuyWoodenChestDialog(
        context: Context?,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_buy_open_chest)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_close)

                // on Negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background_gold)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }
        dialog.show()
    }


    /**
     * Same flow as showBuyWoodenChestDialog and the same button backgrounds; only the inflated
     * layout, dialog_open_chest, differs.
     */
    fun showOpenWoodenChestDialog(
        context: Context?,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_open_chest)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_close)

                // on Negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background_gold)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }
        dialog.show()
    }

    /**
     * Same two-button flow over dialog_pht_prize_pool, with the plain button background on the
     * positive button.
     */
    fun showPrizeInfoDialog(
        context: Context?,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_pht_prize_pool)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_close)

                // on Negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }
        dialog.show()
    }

    /**
     * Title and content are resource ids set with setText. The negative button carries the magnet
     * drawable and the positive button the close drawable, so onNegative answers a tap on the
     * magnet image and onPositive a tap on close.
     */
    fun showAttractMagnetDialog(
        context: Context?,
        @StringRes confirmationTitle: Int,
        @StringRes confirmationContent: Int,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_use_magnet)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).setText(confirmationTitle)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                setText(confirmationContent)
            }

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.magnet)

                // on negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_close)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }


    /**
     * Mirrors showAttractMagnetDialog over dialog_open_magnet, with the phm_key drawable on the
     * negative button. Again onNegative answers the image button and onPositive the close button.
     */
    fun showOpenMagnetDialog(
        context: Context?,
        @StringRes confirmationTitle: Int,
        @StringRes confirmationContent: Int,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_open_magnet)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).setText(confirmationTitle)

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                setText(confirmationContent)
            }

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.phm_key)

                // on negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_close)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }


    /**
     * Confirmation with three detail lines, each shown as given and blank when null. time fills
     * description_text_view, reward fills description_text_view4 and cryptoAmount fills
     * cryptos_text_view. negative_button, with the close drawable, runs onNegative, and
     * positive_button, with the gold background, runs onPositive.
     */
    fun showBuryConfirmationDialog(
        context: Context?,
        confirmationTitle: String?,
        time: String?,
        reward: String?,
        cryptoAmount: String?,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_dig)
            cancelable(cancelable)
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = confirmationTitle

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = time
            }

            findTextView(R.id.description_text_view4).run {
                loadBackground(R.drawable.background_brown)
                text = reward
            }
            findTextView(R.id.cryptos_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = cryptoAmount
            }

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_close)

                // on negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background_gold)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }


    /**
     * Same as showBuryConfirmationDialog except for the dialog_dig_shovel layout and the shovel
     * drawable on the positive button. The same strings go to the same view ids, so that layout
     * has to declare them as well.
     */
    fun showBuryShovelConfirmationDialog(
        context: Context?,
        confirmationTitle: String?,
        time: String?,
        reward: String?,
        cryptoAmount: String?,
        cancelable: Boolean = true,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_dig_shovel)
            cancelable(cancelable)
            this.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {

            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findTextView(R.id.title_text_view).text = confirmationTitle

            findTextView(R.id.description_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = time
            }

            findTextView(R.id.description_text_view4).run {
                loadBackground(R.drawable.background_brown)
                text = reward
            }
            findTextView(R.id.cryptos_text_view).run {
                loadBackground(R.drawable.background_brown)
                text = cryptoAmount
            }

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_close)

                // on negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.shovel)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }

        dialog.show()
    }

    /**
     * Two-button dialog that shows theAmount in description_text_view4. Unlike most text
     * parameters here, theAmount is non-null. cancelable defaults to false, so by default the two
     * buttons are the only way out.
     */
    fun depositCompletedDialog(
        context: Context?,
        theAmount: String,
        cancelable: Boolean = false,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null
    ) {
        if (context == null || (context as Activity).isFinishing) {
            return
        }
        val dialog = MaterialDialog(context).apply {
            customView(R.layout.dialog_completed_deposit)
            cancelable(cancelable)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog.getCustomView().run {
            findImageView(R.id.background_image_view).load(R.drawable.background_about)

            findButton(R.id.negative_button).run {
                loadBackground(R.drawable.button_close)

                // on negative listener
                onClick {
                    dialog.dismiss()
                    onNegative?.invoke()
                }
            }

            // These blocks only fill views, and no click can arrive before show below, so the
            // order of the button setup and this text does not change behavior.
            findTextView(R.id.description_text_view4).run {
                loadBackground(R.drawable.background_brown)
                text = theAmount
            }

            findButton(R.id.positive_button).run {
                loadBackground(R.drawable.button_background)

                // on positive listener
                onClick {
                    dialog.dismiss()
                    onPositive?.invoke()
                }
            }
        }
        // Each button dismisses before its callback, so onPositive or onNegative run with the
        // dialog already closed.
        dialog.show()
    }
}

/*
 * Builds and runs a modal withdraw dialog for one CryptoWallet. show inflates the custom layout,
 * fills its images and texts, and hands each group of widgets to a setup method. The amount views
 * get an input filter, an input type, a minimum hint and a note chosen by the type string. The
 * withdraw button checks the receiver text and the amount, then asks for confirmation, and
 * initTransfer calls WithdrawHelper.transfer and routes its callbacks to onTransferSuccess or
 * onTransferFailure. The receiver field is filled by typing, by the paste button, or by a barcode
 * that QrCodeObserver emits after ScanQrCodeActivity runs.
 */
package com.ralderio.view.withdraw

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.core.helper.ToastHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.platform.utils.DecimalDigitsInputFilter
import com.ralderio.data.SecurePreferences
import com.ralderio.data.model.CryptoWallet
import com.ralderio.data.model.response.TransferResponse
import com.ralderio.data.getSoundsEnabled
import com.ralderio.observer.QrCodeObserver
import com.ralderio.observer.WalletsLocalObserver
import com.ralderio.view.main.MainActivity
import com.ralderio.view.scanqrcode.ScanQrCodeActivity
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick

/**
 * Keeps no per-dialog state in fields: each call to show builds a new dialog and passes its views
 * down as parameters, so only the injected helpers are shared by every dialog it opens. Every
 * sound it plays first checks getSoundsEnabled on the stored SecurePreferences.
 */
class WithdrawView(
        internal val toastHelper: ToastHelper,
        internal val dialogHelper: DialogHelper,
        private val withdrawHelper: WithdrawHelper,
        private val walletsLocalObserver: WalletsLocalObserver,
        private val qrCodeObserver: QrCodeObserver,
        internal val sharedPreferences: SecurePreferences
) {

    /**
     * The vipStatus and gameMasterStatus flags go both to the hint and to the button check, and
     * either one being true halves the minimum in both places. The context is cast to MainActivity
     * for the QR observer and for the launch lookup, so it has to be that activity.
     */
    fun show(context: Context, cryptoWallet: CryptoWallet, vipStatus: Boolean, gameMasterStatus: Boolean) {
        val dialog = MaterialDialog(context)
                .customView(R.layout.view_withdraw)
        // The transparent window background lets the layout's own background images show in place
        // of the dialog's default frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = dialog.getCustomView()
        val amountEditText = view.findViewById<AppCompatEditText>(R.id.edit_text_amount)
        val addressInfoTextView = view.findViewById<TextView>(R.id.text_note)
        val backgroundImageView = view.findViewById<AppCompatImageView>(R.id.image_background_withdraw)
        backgroundImageView.load(R.drawable.background_shop_board)
        val pictureLayout = view.findViewById<RelativeLayout>(R.id.layout_picture)
        pictureLayout.loadBackground(R.drawable.background_profile_crypto)
        val imageView = view.findViewById<ImageView>(R.id.image_icon)
        imageView.loadFirebaseStorage(cryptoWallet.i)
        val imageWalletBackgroundView = view.findViewById<ImageView>(R.id.image_receiver_wallet_background)
        imageWalletBackgroundView.loadBackground(R.drawable.background_brown)
        val imageAmountBackgroundView = view.findViewById<ImageView>(R.id.image_amount_background)
        imageAmountBackgroundView.loadBackground(R.drawable.background_brown)

        val amountImage = view.findViewById<ImageView>(R.id.image_amount_text)
        amountImage.load(R.drawable.background_shop_price)

        view.findViewById<AppCompatTextView>(R.id.text_title_withdraw).text = cryptoWallet.n
        // INVISIBLE hides the tag field but keeps its space in the layout, unlike GONE.
        view.findViewById<AppCompatEditText>(R.id.text_tag).visibility = View.INVISIBLE

        val close = view.findViewById<ScaleButton>(R.id.button_close_withdraw)
        close.loadBackground(R.drawable.button_close)
        close.onClick {
            dialog.dismiss()
        }

        // set amount
        val amountTextView = view.findViewById<AppCompatTextView>(R.id.text_amount)
        // The arguments are positional: the wallet fields a, d, wl, s and t arrive in
        // setupAmountViews as amount, decimals, withdrawLimit, symbol and type, so their order
        // must match that signature.
        setupAmountViews(context, amountEditText, amountTextView, addressInfoTextView, cryptoWallet.a, cryptoWallet.d, cryptoWallet.wl, cryptoWallet.s, cryptoWallet.t, vipStatus, gameMasterStatus)

        val withdrawButton = view.findViewById<ScaleButton>(R.id.button_withdraw)
        val receiverWalletEditTextView = view.findViewById<AppCompatEditText>(R.id.edit_text_receiver_wallet)
        // The same amountEditText configured just above is read by the withdraw check, so the
        // filter and input type set there limit the text it later parses.
        setupWithdrawButton(dialog, cryptoWallet, withdrawButton, receiverWalletEditTextView, amountEditText, vipStatus, gameMasterStatus)

        // set paste button
        val pasteTextView = view.findViewById<ScaleButton>(R.id.button_paste)
        setupPasteTextView(pasteTextView, receiverWalletEditTextView)

        val scanQrTextView = view.findViewById<ScaleButton>(R.id.button_qr)
        setupScanQrTextView(context, scanQrTextView)

        // qr code observer
        setupQrCodeObserver(context as MainActivity, receiverWalletEditTextView)

        val downloadWalletBtn = view.findViewById<ScaleButton>(R.id.button_download_wallet)
        downloadWalletBtn.text = cryptoWallet.bt
        // On confirmation it opens the app whose package name is cryptoWallet.ba if the package
        // manager returns a launch intent for it. Otherwise it parses cryptoWallet.l as a URI and
        // starts an ACTION_VIEW intent for it.
        downloadWalletBtn.onClick {
            dialogHelper.showConfirmationDialog(context, R.string.open, cryptoWallet.m, onPositive = {
                val packageManager = (context as MainActivity).packageManager
                var intent = packageManager?.getLaunchIntentForPackage(cryptoWallet.ba)
                intent?.addCategory(Intent.CATEGORY_LAUNCHER)
                if (intent != null) {
                    context.startActivity(intent)
                } else {
                    val uri = Uri.parse(cryptoWallet.l)
                    intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                }
            })
        }

        // The dialog is shown only after every view and listener has been set up.
        dialog.show()
    }

    private fun setupQrCodeObserver(context: MainActivity, receiverWalletEditTextView: AppCompatEditText) {
        qrCodeObserver.observe(context, Observer<String> { barcode ->
            receiverWalletEditTextView.setText(barcode)
        })
    }

    /**
     * Only starts the scanner. The scanned text comes back through qrCodeObserver, which
     * setupQrCodeObserver wires up, and not through this method.
     */
    private fun setupScanQrTextView(context: Context, scanQrTextView: TextView) {
        scanQrTextView.onClick {
            ScanQrCodeActivity.start(context)
        }
    }

    /**
     * Sets the amount field's input rules, the minimum hint, the note text and a tappable full
     * amount. Example: with decimals 8 and amount 0.5 the label reads "0.50000000"; with decimals
     * 0 and amount 12.9 it reads "12", because toInt truncates.
     */
    private fun setupAmountViews(context: Context, amountEditText: AppCompatEditText, amountTextView: TextView, textDesc: TextView, amount: Double, decimals: Int, withdrawLimit: Double, symbol: String, type: String, vipStatus: Boolean, gameMasterStatus: Boolean) {
        var amountString: String
        if (decimals > 0) {
            // The decimal filter and the decimal flag are used only when decimals is positive.
            // With zero decimals the field takes signed whole numbers.
            amountEditText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(10, decimals))
            amountEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The format pattern is built from decimals, for example "%.8f". String.format uses
            // the default locale and can write a comma separator, which the replacement further
            // down turns back into a point.
            amountString = String.format("%." + decimals + "f", amount)
        } else {
            amountString = amount.toInt().toString()
            amountEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        }

        // The hint minimum is withdrawLimit, or half of it when either status flag is set, which
        // matches amountToCompare in setupWithdrawButton. BTC uses four places, ETH and LTC use
        // three, and every other symbol uses a whole number. Example: BTC with a limit of 0.001
        // and VIP shows "0.0005".
        if (symbol == "BTC") {
            val status: Boolean = if (vipStatus || gameMasterStatus) true else false
            if (status == false) {
                var dec4 = String.format("%.4f", withdrawLimit)
                amountEditText.hint = "Amount (Min: $dec4 $symbol)"
            } else if (status == true) {
                var dec4 = String.format("%.4f", withdrawLimit / 2)
                amountEditText.hint = "Amount (Min: $dec4 $symbol)"
            }
        } else if (symbol == "ETH" || symbol == "LTC") {

            val status: Boolean = if (vipStatus || gameMasterStatus) true else false
            if (status == false) {
                var dec3 = String.format("%.3f", withdrawLimit)
                amountEditText.hint = "Amount (Min: $dec3 $symbol)"
            } else if (status == true) {
                var dec3 = String.format("%.3f", withdrawLimit / 2)
                amountEditText.hint = "Amount (Min: $dec3 $symbol)"
            }
        } else {
            val status: Boolean = if (vipStatus || gameMasterStatus) true else false
            if (status == false) {
                // Without a status flag the limit is truncated, so 15.7 shows as "15".
                var dec0 = withdrawLimit.toInt().toString()
                amountEditText.hint = "Amount (Min: $dec0 $symbol)"
            } else if (status == true) {
                // The halved limit is written as a raw Double, so a limit of 15 shows "7.5" and
                // 100 shows "50.0", not a truncated whole number.
                amountEditText.hint = "Amount (Min: ${withdrawLimit / 2} $symbol)"
            }
        }

        // Any type outside these five leaves the note's layout text unchanged. The last three
        // insert the symbol into their format string.
        when(type) {
            "erc20" -> textDesc.text = context.getString(R.string.erc20_desc)
            "tron" -> textDesc.text = context.getString(R.string.tron_desc)
            "supported" -> textDesc.text = String.format(context.getString(R.string.supported_desc), symbol)
            "unique" -> textDesc.text = String.format(context.getString(R.string.unique_desc), symbol)
            "custom" -> textDesc.text = String.format(context.getString(R.string.custom_desc), symbol)
        }

        // This normalises a locale comma to a point, so the label and any text copied from it
        // parse with the same rule the withdraw check uses.
        if (amountString.contains(","))
            amountString = amountString.replace(",", ".")

        amountTextView.text = amountString
        // Tapping the full amount copies the label's text into the amount field, so the user can
        // withdraw everything in one tap.
        amountTextView.onClick {
            amountEditText.setText(amountTextView.text)
        }
    }

    /**
     * The paste does nothing if there is no clip, no clip description, or if the description lacks
     * the plain text MIME type. Only the first item of the clip is used.
     */
    private fun setupPasteTextView(pasteTextView: TextView, receiverWalletEditText: AppCompatEditText) {
        pasteTextView.onClick {
            val clipboard = pasteTextView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            if (!clipboard.hasPrimaryClip()) {
                return@onClick
            }

            if (clipboard.primaryClipDescription == null)
                return@onClick
            if (clipboard.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == false) {
                return@onClick
            }

            val item = clipboard.primaryClip?.getItemAt(0)
            val text = item?.text.toString()

            // show pasted address
            receiverWalletEditText.setText(text)
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows a toast and may
     * play the reject sound. Only input that passes every check reaches the confirmation dialog.
     */
    private fun setupWithdrawButton(dialog: MaterialDialog, cryptoWallet: CryptoWallet, withdrawButton: ScaleButton, receiverWalletEditTextView: AppCompatEditText, amountEditTextView: AppCompatEditText, vipStatus: Boolean, gameMasterStatus: Boolean) {
        withdrawButton.loadBackground(R.drawable.button_background)
        // The player is created on the first rejection only and is then reused by every later
        // rejection from this button.
        val reject by lazy {
            MediaPlayer.create(withdrawButton.context, R.raw.reject)
        }
        withdrawButton.onClick {

            val receiverText = receiverWalletEditTextView.text
            if (receiverText == null || receiverText.isEmpty()) {
                toastHelper.show(R.string.error_empty_receiver_wallet)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (receiverText.contains("@")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if ((cryptoWallet.t == "custom" || cryptoWallet.t == "unique") && receiverText.startsWith("0x")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (cryptoWallet.t == "erc20" && !receiverText.startsWith("0x")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (cryptoWallet.s == "RPI" && !receiverText.startsWith("R")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (cryptoWallet.s == "BCN" && !receiverText.startsWith("2")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (cryptoWallet.s == "MIC3" && !receiverText.startsWith("M")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (cryptoWallet.t == "tron" && !receiverText.startsWith("T")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (cryptoWallet.s == "DOGE" && !receiverText.startsWith("D")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            } else if (cryptoWallet.s == "TRTL" && !receiverText.startsWith("TRTL")) {
                toastHelper.showFormattedString(R.string.address_not_valid, cryptoWallet.n)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            }
            val amountText = amountEditTextView.text
            // A lone point or minus sign is no amount either.
            val amount = amountText.toString().replace(",", ".").toDoubleOrNull()
            if (amountText == null || amountText.isEmpty() || amount == null) {
                toastHelper.show(R.string.error_empty_amount)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            }

            // Either status flag halves the minimum. Example: wl 0.002 with VIP gives 0.001, so an
            // amount of 0.0015 passes.
            var amountToCompare = cryptoWallet.wl
            if (vipStatus || gameMasterStatus) {
                amountToCompare = cryptoWallet.wl / 2
            }

            if (amount < amountToCompare) {
                toastHelper.showFormatted(R.string.error_amount_less_than_withdraw_limit, amountToCompare)
                if (sharedPreferences.getSoundsEnabled()) {
                    reject.start()
                }
                return@onClick
            }

            // Spaces are removed only after the checks above. The stripped value is the one shown
            // in the confirmation and passed to the transfer.
            var receiverWallet = receiverWalletEditTextView.text.toString()
            if (receiverWallet.contains(" "))
                receiverWallet = receiverWallet.replace(" ", "")

            val amountWithDecimals: String
            val feeWithDecimals: String
            // The fee is formatted with the same precision as the amount: d 2 gives "0.00", and d
            // 0 gives "0.0" through Double.toString.
            if (cryptoWallet.d > 0) {
                amountWithDecimals = String.format("%." + cryptoWallet.d + "f", amount)
                feeWithDecimals = String.format("%." + cryptoWallet.d + "f", 0.0)
            } else {
                amountWithDecimals = amount.toInt().toString()
                feeWithDecimals = 0.0.toString()
            }
            val message = String.format(withdrawButton.context.getString(R.string.confirm_sending), "$amountWithDecimals ${cryptoWallet.s}", receiverWallet, "$feeWithDecimals ${cryptoWallet.s}")
            val dialogTitle = String.format(withdrawButton.context.getString(R.string.send_crypto), cryptoWallet.n)

            // initTransfer runs only from this dialog's positive callback.
            dialogHelper.showConfirmationDialog(withdrawButton.context, dialogTitle, message, false, {
                initTransfer(withdrawButton, dialog, receiverWallet, amount, cryptoWallet.id)
            })
        }
    }

    /**
     * The button is disabled before the request starts, and both callbacks enable it again before
     * handing off. Each handler receives the button's context, so it can show dialogs in the same
     * window.
     */
    internal fun initTransfer(withdrawButton: ScaleButton, dialog: MaterialDialog, receiverWallet: String, amount: Double, id: String) {
        disableWithdrawButton(withdrawButton)
        withdrawHelper.transfer(receiverWallet, amount, id, { transferResponse ->
            enableWithdrawButton(withdrawButton)
            withdrawButton.context.let {
                onTransferSuccess(it, dialog, transferResponse)
            }
        }, { error ->
            enableWithdrawButton(withdrawButton)
            withdrawButton.context.let {
                onTransferFailure(it, error)
            }
        })
    }

    /**
     * While isClickable is false, taps on the button do not run its listener, so a second transfer
     * cannot start while one is pending. The label changes to show the current state.
     */
    internal fun enableWithdrawButton(withdrawButton: ScaleButton) {
        withdrawButton.isClickable = true
        withdrawButton.setText(R.string.withdraw)
    }

    private fun disableWithdrawButton(withdrawButton: ScaleButton) {
        withdrawButton.isClickable = false
        withdrawButton.setText(R.string.sending)
    }

    /**
     * An ERROR result may show two toasts, one for the message text and one for the resource id,
     * if both are set. The other two error types show the message in an info dialog titled with
     * the error string.
     */
    internal fun onTransferFailure(context: Context, error: WithdrawHelper.WithdrawError) {
        val reject by lazy {
            MediaPlayer.create(context, R.raw.reject)
        }
        if (sharedPreferences.getSoundsEnabled()) {
            reject.start()
        }
        when (error.type) {
            WithdrawHelper.WithdrawErrorType.ERROR -> {
                if (error.message != null) {
                    toastHelper.show(error.message)
                }
                if (error.messageResId != null) {
                    toastHelper.show(error.messageResId)
                }
            }
            WithdrawHelper.WithdrawErrorType.USER_NOT_FOUND -> {
                dialogHelper.showInfoDialog(context, R.string.error, error.message)
            }
            WithdrawHelper.WithdrawErrorType.NOT_ENOUGH_CRYPTO -> {
                dialogHelper.showInfoDialog(context, R.string.error, error.message)
            }
        }
    }

    /**
     * Shows the completion dialog, plays the purchase sound if enabled, and reloads the wallet
     * list. transferResponse.amount goes through toString, so 0.5 appears as "0.5" whatever the
     * wallet's precision.
     */
    internal fun onTransferSuccess(context: Context, dialog: MaterialDialog, transferResponse: TransferResponse) {
        val purchase by lazy {
            MediaPlayer.create(context, R.raw.purchase)
        }
        if (sharedPreferences.getSoundsEnabled()) {
            purchase.start()
        }
        val message = String.format(context.getString(R.string.transaction_completed_desc), transferResponse.amount.toString(), transferResponse.toWallet)
        // The info dialog cannot be cancelled. The withdraw dialog is dismissed only from its
        // onPositive.
        dialogHelper.showInfoDialog(context, R.string.transaction_completed, message, cancelable = false, onPositive = {
            dialog.dismiss()
        })
        // The reload starts straight away, without waiting for the info dialog to close. Its
        // result replaces the data in walletsLocalObserver, and a failure opens an error dialog.
        withdrawHelper.getCryptoWallets({ cryptoWallets ->
            walletsLocalObserver.update(cryptoWallets)
        }, {
            dialogHelper.showInfoDialog(context, R.string.error, it.message)
        })
    }
}

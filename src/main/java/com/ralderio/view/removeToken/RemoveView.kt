/*
 * Shows a dialog for converting one wallet's balance, built from the view_convert_token layout and
 * filled from the wallet's fields. The convert button opens a confirmation through DialogHelper,
 * and accepting it calls initConvert. initConvert locks the button while RemoveHelper.convert runs
 * and unlocks it on either outcome. On success, onTransferSuccess plays a sound if sounds are
 * enabled, shows a non-cancelable info dialog that closes the convert dialog, and refetches the
 * wallet list into WalletsLocalObserver.
 */
package com.ralderio.view.removeToken

import android.content.Context
import android.media.MediaPlayer
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getSoundsEnabled
import com.ralderio.data.model.CryptoWallet
import com.ralderio.observer.WalletsLocalObserver
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.onClick

class RemoveView(
        internal val dialogHelper: DialogHelper,
        private val removeHelper: RemoveHelper,
        private val walletsLocalObserver: WalletsLocalObserver,
        private val sharedPreferences: SecurePreferences
) {

    fun show(context: Context, cryptoWallet: CryptoWallet) {
        MaterialDialog(context)
                .customView(R.layout.view_convert_token)
                .apply {
                    // Clears the window's default background so only the custom layout is drawn.
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                }
                .apply dialog@{
                    getCustomView().apply {
                        val textDesc = findViewById<TextView>(R.id.text_desc)
                        val textTitle = findViewById<TextView>(R.id.text_title)
                        val textCurrentCoin = findViewById<TextView>(R.id.text_current_coin)
                        val textPhmTotal = findViewById<TextView>(R.id.text_phm_total)

                        //desc
                        textDesc.movementMethod = ScrollingMovementMethod()

                        //close button
                        findViewById<ScaleButton>(R.id.button_close).onClick {
                            dismiss()
                        }

                        textDesc.text = cryptoWallet.rr

                        val title = "Convert ${cryptoWallet.n}"
                        textTitle.text = title

                        val balance = "${cryptoWallet.a} ${cryptoWallet.s}"
                        textCurrentCoin.text = balance

                        // The total is a multiplied by ra; for example, an a of 2 and an ra of 3
                        // show a total of 6 followed by PHT.
                        val total = cryptoWallet.a * cryptoWallet.ra
                        val totalText = "$total PHT"
                        textPhmTotal.text = totalText

                        //convert button
                        val confirmButton = findViewById<ScaleButton>(R.id.confirm_button)
                        confirmButton.onClick {

                            // The message reuses the total already shown in textPhmTotal, so it
                            // includes the PHT suffix. this@dialog passes the convert dialog
                            // itself, so a successful conversion can dismiss it.
                            dialogHelper.showConfirmationDialog(context,
                                    R.string.convert,
                                    "Convert ${cryptoWallet.a} ${cryptoWallet.s} to ${textPhmTotal.text} at a conversion rate of 1:${cryptoWallet.ra}?",
                                    onPositive = { initConvert(confirmButton, this@dialog, cryptoWallet.id, cryptoWallet.n) }
                            )
                        }
                    }
                }
                .show()
    }

    internal fun enableConvertButton(convertButton: ScaleButton) {
        convertButton.isClickable = true
        convertButton.setText(R.string.convert)
    }

    private fun disableConvertButton(convertButton: ScaleButton) {
        convertButton.isClickable = false
        convertButton.setText(R.string.converting)
    }

    internal fun initConvert(convertButton: ScaleButton, dialog: MaterialDialog, coinId: String, coinTitle: String) {
        // Making the button unclickable first stops repeated taps from starting a second
        // conversion while one is pending. Both callbacks restore the button, and a failure does
        // nothing else.
        disableConvertButton(convertButton)
        removeHelper.convert(coinId,
                coinTitle,
                onSuccess = {
                    enableConvertButton(convertButton)
                    onTransferSuccess(convertButton.context, dialog)
                },
                onFailure = {
                    enableConvertButton(convertButton)
                })
    }

    internal fun onTransferSuccess(context: Context, dialog: MaterialDialog) {
        // lazy defers creating the MediaPlayer, so none is made when sounds are off.
        val purchaseSound = lazy { MediaPlayer.create(context, R.raw.purchase) }
        if (sharedPreferences.getSoundsEnabled()) {
            purchaseSound.value.start()
        }
        // The dialog is not cancelable, so the convert dialog is dismissed only through this
        // dialog's callback.
        dialogHelper.showInfoDialog(context, R.string.conversion_completed, context.getString(R.string.conversion_completed_desc), cancelable = false) {
            dialog.dismiss()
        }
        // Refetches the wallets after a conversion so the observer receives the list as it stands
        // afterwards. A failed fetch shows its error message in an info dialog.
        removeHelper.getCryptoWallets(
                onSuccess = { walletsLocalObserver.update(it) },
                onFailure = { error ->
                    dialogHelper.showInfoDialog(context, R.string.error, error.message)
                }
        )
    }

}

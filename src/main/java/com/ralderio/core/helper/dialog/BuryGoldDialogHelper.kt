/*
 * Builds a dig dialog with three buttons for 1000, 3000 and 5000 gold. Each button opens a
 * confirmation dialog whose time, crypto and reward texts come from buryGoldReward. Confirming
 * reports the amount to onBuryGoldListener, schedules a reminder through NotificationHandler after
 * 8, 16 or 24 hours, and dismisses the dig dialog. The dialog and button fields are shared state
 * that every show call rewrites, so confirmation callbacks act on whichever dialog was built last.
 * showDialog and showGoldDialog build the same view and differ only in which DialogHelper
 * confirmation they open.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.Switch
import androidx.work.Data
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.core.helper.NotificationHandler
import com.ralderio.data.constants.Constants
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.findScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import java.util.Calendar
import java.util.UUID

/**
 * Builds each dialog against the Context passed to that call, while the injected DialogHelper
 * supplies the confirmation and info dialogs.
 */
class BuryGoldDialogHelper(private val dialogHelper: DialogHelper) {

    /**
     * Replaced by each showDialog or showGoldDialog call. Confirmation callbacks dismiss whatever
     * instance is stored here at the moment they run.
     */
    var dialog: MaterialDialog? = null
    /**
     * Optional: when it is null, confirming still schedules the reminder and dismisses the dialog,
     * and only the onBury call is skipped.
     */
    var onBuryGoldListener: OnBuryGoldListener? = null
    private var bgImage: ImageView? = null
    /**
     * These are lateinit because they are assigned inside the custom view's apply block. The
     * toggle listener reads them, which works because all three are assigned before that listener
     * is attached.
     */
    private lateinit var button1000: ScaleButton
    private lateinit var button3000: ScaleButton
    private lateinit var button5000: ScaleButton

    /**
     * Does nothing when context is null. Each tap opens the shovel confirmation; confirming it
     * schedules a reminder under a fresh unique key.
     */
    internal fun showDialog(context: Context?, vipStatus: Boolean,gameMasterStatus: Boolean) {
        // A null context returns before any dialog or field is touched, so dialog keeps its
        // previous value.
        if (context == null) return

        // The layout must contain bg_image, the three gold buttons and bury_switch, because the
        // lookups below find views by those ids.
        dialog =  MaterialDialog(context).customView(R.layout.dialog_bury_gold)

        // Clears the default window background so only the layout's own content is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog?.getCustomView()?.apply {

            bgImage = findImageView(R.id.bg_image).apply {
                load(R.drawable.background_bury)
            }

            button1000 = findScaleButton(R.id.button_1000_gold).apply {
                loadBackground(R.drawable.ic_8h)
                onClick {
                    showBuryShovelConfirmationDialog(context, 1000,vipStatus,gameMasterStatus) {
                        // A fresh random UUID per confirmation, so no two confirmations pass the
                        // same key to scheduleReminder.
                        val key =generateKey()

                        // 480 minutes is 8 hours. getAlertTime returns now plus that offset in
                        // epoch milliseconds, and subtracting the current time leaves a delay of
                        // about 28,800,000 ms.
                        val timeInMillis = getAlertTime(480) - System.currentTimeMillis()
                        // The notification id is random in 1 to 50. Math.random() * 50 lies in [0,
                        // 50), adding 1 gives [1, 51), and toInt truncates, so 0.73 * 50 + 1 =
                        // 37.5 becomes 37.
                        NotificationHandler.scheduleReminder(timeInMillis, createWorkInputData(((Math.random() * 50) + 1).toInt()), key)
                    }

                }
            }

            button3000 = findScaleButton(R.id.button_3000_gold).apply {
                loadBackground(R.drawable.ic_16h)
                onClick {
                    showBuryShovelConfirmationDialog(context, 3000,vipStatus,gameMasterStatus) {
                        val key =generateKey()

                        // 960 minutes gives a delay of about 57,600,000 ms, or 16 hours.
                        val timeInMillis = getAlertTime(960) - System.currentTimeMillis()
                        NotificationHandler.scheduleReminder(timeInMillis, createWorkInputData(((Math.random() * 50) + 1).toInt()), key)
                    }
                }
            }

            button5000 = findScaleButton(R.id.button_5000_gold).apply {
                loadBackground(R.drawable.ic_24h)
                onClick {
                    showBuryShovelConfirmationDialog(context, 5000,vipStatus,gameMasterStatus) {
                        val key =generateKey()

                        // 1440 minutes gives a delay of about 86,400,000 ms, or 24 hours.
                        val timeInMillis = getAlertTime(1440) - System.currentTimeMillis()
                        NotificationHandler.scheduleReminder(timeInMillis, createWorkInputData(((Math.random() * 50) + 1).toInt()), key)
                    }
                }
            }

            val toggle = findViewById<Switch>(R.id.bury_switch)
            // The switch sets its own label from the checked state and reloads the button
            // backgrounds. The click handlers attached above stay as they are.
            toggle.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    toggle.text = "BURY PHM"
                    button1000.loadBackground(R.drawable.ic_8h)
                    button3000.loadBackground(R.drawable.ic_16h)
                    button5000.loadBackground(R.drawable.ic_24h)

                } else {
                    toggle.text = "BURY GOLD"
                    button1000.loadBackground(R.drawable.ic_8h)
                    button3000.loadBackground(R.drawable.ic_16h)
                    button5000.loadBackground(R.drawable.ic_24h)
                }
            }

        }

        // Shows the newly built dialog. Any earlier instance that was held in dialog is not
        // dismissed here, only replaced in the field.
        dialog?.show()
    }




    /**
     * Builds the same view and schedules reminders the same way as showDialog, including the early
     * return on a null context. Each tap, however, goes through showBuryGoldConfirmationDialog and
     * so reaches DialogHelper.showBuryConfirmationDialog.
     */
    internal fun showGoldDialog(context: Context?, vipStatus: Boolean,gameMasterStatus: Boolean) {
        if (context == null) return

        dialog =  MaterialDialog(context).customView(R.layout.dialog_bury_gold)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog?.getCustomView()?.apply {

            bgImage = findImageView(R.id.bg_image).apply {
                load(R.drawable.background_bury)
            }

            button1000 = findScaleButton(R.id.button_1000_gold).apply {
                loadBackground(R.drawable.ic_8h)
                onClick {
                    showBuryGoldConfirmationDialog(context, 1000,vipStatus,gameMasterStatus) {
                        val key =generateKey()

                        val timeInMillis = getAlertTime(480) - System.currentTimeMillis()
                        NotificationHandler.scheduleReminder(timeInMillis, createWorkInputData(((Math.random() * 50) + 1).toInt()), key)
                    }

                }
            }

            button3000 = findScaleButton(R.id.button_3000_gold).apply {
                loadBackground(R.drawable.ic_16h)
                onClick {
                    showBuryGoldConfirmationDialog(context, 3000,vipStatus,gameMasterStatus) {
                        val key =generateKey()

                        val timeInMillis = getAlertTime(960) - System.currentTimeMillis()
                        NotificationHandler.scheduleReminder(timeInMillis, createWorkInputData(((Math.random() * 50) + 1).toInt()), key)
                    }
                }
            }

            button5000 = findScaleButton(R.id.button_5000_gold).apply {
                loadBackground(R.drawable.ic_24h)
                onClick {
                    showBuryGoldConfirmationDialog(context, 5000,vipStatus,gameMasterStatus) {
                        val key =generateKey()

                        val timeInMillis = getAlertTime(1440) - System.currentTimeMillis()
                        NotificationHandler.scheduleReminder(timeInMillis, createWorkInputData(((Math.random() * 50) + 1).toInt()), key)
                    }
                }
            }


            // Handles the switch the same way as in showDialog, changing only the label text and
            // the button backgrounds.
            val toggle = findViewById<Switch>(R.id.bury_switch)
            toggle.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    toggle.text = "BURY PHM"
                    button1000.loadBackground(R.drawable.ic_8h)
                    button3000.loadBackground(R.drawable.ic_16h)
                    button5000.loadBackground(R.drawable.ic_24h)

                } else {
                    toggle.text = "BURY GOLD"
                    button1000.loadBackground(R.drawable.ic_8h)
                    button3000.loadBackground(R.drawable.ic_16h)
                    button5000.loadBackground(R.drawable.ic_24h)
                }
            }

        }
        dialog?.show()
    }

    /**
     * Confirming reports the chosen amount to the listener, if any, runs onConfirmed and dismisses
     * the bury dialog.
     */
    private fun showBuryShovelConfirmationDialog(
        context: Context,
        gold: Int,
        vipStatus: Boolean,
        gameMasterStatus: Boolean,
        onConfirmed: () -> Unit
    ) {

        val title = context.getString(R.string.bury_dig)
        // Destructuring follows buryGoldReward's Triple order: crypto amount, then reward, then
        // time. Reordering these names would put each text into the wrong argument of the
        // confirmation dialog.
        val (cryptoAmount, reward, time) =  buryGoldReward(gold,"",
            context,"",vipStatus,gameMasterStatus,  "")

        // Order inside onPositive matters. The listener gets the amount first, then the reminder
        // is scheduled, then the dialog closes. The dismiss goes through the dialog field, so it
        // closes the most recently built dig dialog.
        dialogHelper.showBuryShovelConfirmationDialog(
            context,
            title,
            time = time,
            reward = reward,
            cryptoAmount = cryptoAmount,
            onPositive = {
                onBuryGoldListener?.onBury(gold)
                onConfirmed()
                dialog?.dismiss()
            }
        )
    }

    /**
     * Same flow as showBuryShovelConfirmationDialog but routed to the helper's regular bury
     * confirmation.
     */
    private fun showBuryGoldConfirmationDialog(
        context: Context,
        gold: Int,
        vipStatus: Boolean,
        gameMasterStatus: Boolean,
        onConfirmed: () -> Unit
    ) {

        val title = context.getString(R.string.bury_dig)
        val (cryptoAmount, reward, time) =  buryGoldReward(gold,"",
            context,"",vipStatus,gameMasterStatus,  "")

        // This is the only step that differs from the shovel variant, since it calls
        // DialogHelper's regular bury confirmation with the same arguments.
        dialogHelper.showBuryConfirmationDialog(
            context,
            title,
            time = time,
            reward = reward,
            cryptoAmount = cryptoAmount,
            onPositive = {
                onBuryGoldListener?.onBury(gold)
                onConfirmed()
                dialog?.dismiss()
            }
        )
    }

    // Returns (crypto amount, reward, time) texts for the chosen amount of gold
    private fun buryGoldReward(dig: Int,  defaultTime:String,
                               context: Context,
                               defaultCryptoAmount:String, vipStatus: Boolean, gameMasterStatus: Boolean, defaultReward: String,): Triple<String,String,String> {
        // The default arguments are returned unchanged when dig is not 1000, 3000 or 5000, because
        // no when branch matches and there is no else.
        var time = defaultTime
        var cryptoAmount = defaultCryptoAmount
        var reward = defaultReward

        when (dig) {
            1000 -> {
                time = context.getString(R.string.dig_gold_desc_8h_gold)
                cryptoAmount = context.getString(R.string.dig_crypto_desc_8h_gold)

                // The four conditions are mutually exclusive, so exactly one reward string is
                // picked. Game master status takes precedence, since VIP plus game master picks
                // the same _gm text as game master alone. For example, vipStatus=true with
                // gameMasterStatus=false selects dig_gold_desc_8h_reward_vip.
                if (!vipStatus && !gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_8h_reward)
                }
                if (vipStatus&& !gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_8h_reward_vip)
                }
                if (!vipStatus&& gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_8h_reward_gm)
                }

                if (vipStatus&& gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_8h_reward_gm)
                }
            }
            // Uses the same status selection as the 1000 case, with 16h strings. The time and
            // crypto texts do not depend on either status flag.
            3000 -> {
                time = context.getString(R.string.dig_gold_desc_16h_gold)
                cryptoAmount = context.getString(R.string.dig_crypto_desc_16h_gold)

                if (!vipStatus && !gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_16h_reward)
                }
                if (vipStatus&& !gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_16h_reward_vip)
                }
                if (!vipStatus&& gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_16h_reward_gm)
                }

                if (vipStatus&& gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_16h_reward_gm)
                }
            }
            // Uses the same pattern with 24h strings.
            5000 -> {
                time = context.getString(R.string.dig_gold_desc_24h_gold)
                cryptoAmount = context.getString(R.string.dig_crypto_desc_24h_gold)

                if (!vipStatus && !gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_24h_reward)
                }
                if (vipStatus&& !gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_24h_reward_vip)
                }
                if (!vipStatus&& gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_24h_reward_gm)
                }

                if (vipStatus&& gameMasterStatus) {
                    reward = context.getString(R.string.dig_gold_desc_24h_reward_gm)
                }
            }

        }

        return Triple(cryptoAmount, reward, time)
    }


    /**
     * Shows a fixed info dialog with the claim title and description, and shows nothing for a null
     * context.
     */
    fun showClaimGoldRewardDialog(context: Context?) {
        if (context == null) return
        dialogHelper.showInfoDialog(
            context,
            R.string.claim_bury_gold_reward,
            R.string.claim_bury_gold_reward_desc
        )
    }

    /**
     * Packs the notification title, text and numeric id into androidx.work Data. The title and
     * text are fixed English literals rather than string resources, and the id is the caller's
     * random value from 1 to 50.
     */
    private fun createWorkInputData(number: Int): Data {
        return Data.Builder()
            .putString(Constants.EXTRA_TITLE, "Dig for Treasures Completed")
            .putString(Constants.EXTRA_TEXT, "Claim your Crypto Chest now.")
            .putInt(Constants.EXTRA_ID, number)
            .build()
    }

    /**
     * Returns a random UUID string, used as the key for a scheduled reminder.
     */
    private fun generateKey(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Returns the epoch time in milliseconds that lies userInput minutes from now.
     */
    private fun getAlertTime(userInput: Int): Long {
        val cal = Calendar.getInstance()
        // Calendar.add carries overflow into the hour and day fields, so adding 1440 minutes lands
        // one day ahead.
        cal.add(Calendar.MINUTE, userInput)
        return cal.timeInMillis
    }

}

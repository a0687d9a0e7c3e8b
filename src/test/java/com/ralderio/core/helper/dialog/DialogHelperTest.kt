package com.ralderio.core.helper.dialog

import android.app.Activity
import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ralderio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogHelperTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun latestView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun confirmationCallsBackOnlyOnConfirm() {
        val calls = mutableListOf<String>()
        repeat(2) {
            DialogHelper().showConfirmationDialog(activity, "Sell", "sell 3 shovels",
                onPositive = { calls += "confirmed" })
            latestView(if (it == 0) R.id.negative_button else R.id.positive_button).performClick()
        }
        assertEquals(listOf("confirmed"), calls)
    }

    @Test
    fun sellDialogPreviewsTheTotalAndHandsOnTheTypedAmount() {
        val amounts = mutableListOf<String>()
        DialogHelper().showSellDialog(2.0, R.drawable.shovel, activity) { amounts += it }
        latestView(R.id.amount_details_text_view).let { (it as EditText).setText("3") }
        val price = latestView(R.id.uses_left_text_view)

        assertEquals("+ 6 Gold", price.text.toString())
        price.performClick()
        assertEquals(listOf("3"), amounts)
    }

    @Test
    fun buryConfirmationShowsTimeRewardAndAmountAndBuriesOnConfirm() {
        WorkManager.initialize(activity, Configuration.Builder().build())
        val buried = mutableListOf<Int>()
        BuryGoldDialogHelper(DialogHelper()).run {
            onBuryGoldListener = object : OnBuryGoldListener {
                override fun onBury(amount: Int) { buried += amount }
            }
            showGoldDialog(activity, vipStatus = true, gameMasterStatus = false)
        }
        latestView(R.id.button_1000_gold).performClick()

        assertEquals(listOf(R.string.dig_gold_desc_8h_gold, R.string.dig_gold_desc_8h_reward_vip, R.string.dig_crypto_desc_8h_gold)
            .map { activity.getString(it) },
            listOf(R.id.description_text_view, R.id.description_text_view4, R.id.cryptos_text_view).map { latestView(it).text.toString() })
        latestView(R.id.positive_button).performClick()
        assertEquals(listOf(1000), buried)
    }
}

/*
 * Builds and shows a coin detail dialog from one wallet entry, optional price data and optional
 * price history. show inflates a MaterialDialog with a custom layout and stores it in the dialog
 * field, so hide and the delayed removal callback can dismiss it later. It then fills in a line
 * chart, price and balance texts that toggle on tap, the description, website and withdraw
 * buttons, and an exchange list, hiding the sections whose input is null. Withdrawal, removal and
 * info messages are handed to the injected WithdrawView, RemoveView and DialogHelper.
 */
package com.ralderio.view.crypto

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.core.helper.ads.DateHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.model.CryptoWallet
import com.ralderio.data.model.Data
import com.ralderio.data.model.Exchange
import com.ralderio.data.model.HistoricalData
import com.ralderio.view.cave.CaveCurrencyOnClickListener
import com.ralderio.view.cave.CoinAdapter
import com.ralderio.view.removeToken.RemoveView
import com.ralderio.view.withdraw.WithdrawView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick

import org.koin.core.KoinComponent

class CryptoDetailsView(
        private val withdrawView: WithdrawView,
        private val removeView: RemoveView,
        private val dialogHelper: DialogHelper) : KoinComponent {

    /**
     * Holds the dialog from the latest show call; each call replaces it, so hide and the delayed
     * callback only ever dismiss the most recent one.
     */
    private var dialog: MaterialDialog? = null
    /**
     * Created once per instance and given the exchanges on each show that has them.
     */
    private val coinAdapter = CoinAdapter()

    @SuppressLint("SetTextI18n")
    fun show(context: Context, cryptoWallet: CryptoWallet, coinData: Any?, historicalData: HistoricalData?, vipStatus: Boolean, gameMasterStatus: Boolean) {
        dialog = MaterialDialog(context).customView(R.layout.view_crypto_detail2)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.getCustomView()?.run {
            findViewById<LinearLayout>(R.id.background_more_details).loadBackground(R.drawable.background_about)
            findViewById<RelativeLayout>(R.id.layout_picture).loadBackground(R.drawable.background_profile_crypto)
            findViewById<LinearLayout>(R.id.llGraph).loadBackground(R.drawable.background_brown)
            var chartEntityArrayList: ArrayList<Entry> = ArrayList()
            var rawDate: ArrayList<String> = ArrayList()
            // When cryptoWallet.r is set, a delayed callback opens RemoveView if cryptoWallet.a is
            // nonzero, or an info dialog naming the coin otherwise; in both cases it dismisses
            // whatever dialog the field holds at that moment.
            if (cryptoWallet.r) {
                delay(100) {
                    if (cryptoWallet.a != 0.0)
                        removeView.show(context, cryptoWallet)
                    else dialogHelper.showInfoDialog(context, R.string.coin_removed, String.format(context.getString(R.string.coin_removed_desc), cryptoWallet.n), null, false, {})
                    dialog?.dismiss()
                }
            }

            if (historicalData != null) {
                // i is the x index of each entry; the label for that index goes into rawDate at
                // the same position, so points and axis labels line up.
                var i = 0
                DateHelper.calculateAverageDateFormat(historicalData.prices).forEach {
                    // Float division: a bucket with sum 300 and count 4 plots at 75.0; a count of
                    // zero yields Infinity, or NaN when the sum is also zero.
                    val average: Float = (it.sum.toFloat() / it.count.toFloat())
                    chartEntityArrayList.add(Entry(average, i))
                    rawDate.add(it.date)
                    i = i.inc()
                }
                val lineDataSet = LineDataSet(chartEntityArrayList, "")
                lineDataSet.color = Color.YELLOW
                lineDataSet.valueTextColor = Color.WHITE
                lineDataSet.circleColor = Color.WHITE
                lineDataSet.circleSize = 2f
                val lineData = LineData(rawDate, lineDataSet)
                findViewById<LineChart>(R.id.chart).data = lineData
                findViewById<LineChart>(R.id.chart).xAxis.textColor = Color.WHITE
                findViewById<LineChart>(R.id.chart).axisLeft.textColor = Color.WHITE
                findViewById<LineChart>(R.id.chart).axisRight.textColor = Color.WHITE
                findViewById<LineChart>(R.id.chart).legend.textColor = Color.WHITE
                findViewById<LineChart>(R.id.chart).legend.isEnabled = false
                findViewById<LineChart>(R.id.chart).setDescription("30 Day Chart")
                findViewById<LineChart>(R.id.chart).setDescriptionColor(Color.WHITE)
                findViewById<LineChart>(R.id.chart).setDrawGridBackground(false)
                findViewById<LineChart>(R.id.chart).xAxis.position = XAxis.XAxisPosition.BOTTOM
                findViewById<LineChart>(R.id.chart).axisRight.isEnabled = false
                findViewById<LineChart>(R.id.chart).animateX(1000)
                findViewById<LineChart>(R.id.chart).invalidate()
            } else findViewById<LinearLayout>(R.id.llGraph).visibility = View.GONE

            findViewById<ImageView>(R.id.image_icon).loadFirebaseStorage(cryptoWallet.i)

            // These stay 0.0 when coinData is not a Data, so the price shows zero and the balance
            // value is zero too.
            var price = 0.0
            var eth = 0.0

            // With null coinData the price and balance views keep their layout text and get no
            // click handlers.
            if (coinData != null) {
                if (coinData is Data) {
                    price = coinData.usd
                    eth = coinData.eth
                }

                findViewById<TextView>(R.id.text_exchange_rate).run {
                    text = String.format(resources.getString(R.string.current_price), price)
                    // Toggles between the USD and the ETH price
                    onClick {
                        // The current state is read from the shown text: the ETH format must
                        // contain "ETH" and the USD one must not, or the toggle stops switching.
                        text = if (text.contains("ETH")) String.format(resources.getString(R.string.current_price), price)
                        else String.format(resources.getString(R.string.current_price_eth), eth)
                    }
                }

                findViewById<TextView>(R.id.text_balance).run {
                    val balance = cryptoWallet.a
                    val usd = price * balance
                    val decimals = cryptoWallet.d
                    text = String.format(resources.getString(R.string.my_balance), usd)
                    // Toggles between the USD value and the coin amount
                    onClick {
                        // The first tap depends on the my_balance text containing "$". With d = 2
                        // and a balance of 1.5 it shows "1.50", while with d = 0 toInt truncates
                        // it to 1. The USD branch always uses five decimals, so a price of 2.0
                        // gives "$3.00000". String.format follows the default locale, so the
                        // decimal separator can vary.
                        text = if (text.contains("$")) {
                            if (cryptoWallet.d > 0) "My Balance: ${String.format("%." + decimals + "f", balance)} ${cryptoWallet.s}"
                            else "My Balance: ${balance.toInt()} ${cryptoWallet.s}"
                        } else "My Balance: $${String.format("%.5f", usd)}"
                    }
                }
            }

            findViewById<TextView>(R.id.text_description).run {
                loadBackground(R.drawable.background_brown)
                text = cryptoWallet.de
            }

            findViewById<ScaleButton>(R.id.button_website).run {
                loadBackground(R.drawable.button_background)
                onClick {
                    // Opens cryptoWallet.w with an ACTION_VIEW intent, started from the button's
                    // own context.
                    val url = Uri.parse(cryptoWallet.w)
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    this.context.startActivity(intent)
                }
            }

            findViewById<ScaleButton>(R.id.button_withdraw).run {
                // Unlike the other buttons, the click handler is registered inside
                // loadBackground's callback, so it is attached only when that callback runs.
                loadBackground(R.drawable.button_background) {
                    onClick {
                        // cryptoWallet.we decides between opening the withdraw flow, which gets
                        // the VIP and game-master flags, and showing the weekend-withdrawal info
                        // dialog.
                        if (cryptoWallet.we)
                            withdrawView.show(context, cryptoWallet, vipStatus, gameMasterStatus)
                        else dialogHelper.showInfoDialog(context, R.string.withdrawals_weekends_title, this.context.getString(R.string.withdrawals_currently_weekends), null, false, {})
                    }
                }
            }

            findViewById<ScaleButton>(R.id.close_details_button).run {
                loadBackground(R.drawable.button_close)
                onClick { hide() }
            }

            if (cryptoWallet.e != null) {
                val exchanges = ArrayList<Exchange>()
                // cryptoWallet.e is cast to a list of string maps. Each map's "l" and "n" entries
                // become one Exchange, and a map missing either key throws at the !! operator.
                val list = cryptoWallet.e as ArrayList<HashMap<String, String>>
                list.forEach {
                    exchanges.add(Exchange(it["l"]!!, it["n"]!!))
                }
                findViewById<RecyclerView>(R.id.rv_coins).run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    loadBackground(R.drawable.background_brown)
                    coinAdapter.setOnClickListener(object : CaveCurrencyOnClickListener {
                        override fun onClicked(exchange: Exchange) {
                            // Tapping an exchange opens its l value as a URI from the list's
                            // context.
                            val uri = Uri.parse(exchange.l)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            this@run.context.startActivity(intent)
                        }
                    })
                    coinAdapter.addExchanges(exchanges)
                    adapter = coinAdapter
                }
            } else {
                // The exchanges heading is hidden together with the list, so no empty title is
                // left behind.
                findViewById<RecyclerView>(R.id.rv_coins).visibility = View.GONE
                findViewById<TextView>(R.id.text_exchanges).visibility = View.GONE
            }

            findViewById<TextView>(R.id.text_title).text = cryptoWallet.n
            findViewById<TextView>(R.id.text_ticker).text = cryptoWallet.s
        }
        // Shown only after every view is configured, so the chart animation and click handlers are
        // in place when the dialog appears.
        dialog?.show()
    }

    /**
     * Does nothing if show has never been called, because the field is still null.
     */
    fun hide() {
        dialog?.dismiss()
    }
}

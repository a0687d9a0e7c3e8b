/*
 * Shows a sale countdown and a sale image, both fed by root-scope observers. Each nonzero end time
 * is stored in endTime, the server time is fetched through SaleViewModel, and then either the sale
 * is marked done or a CountDownTimer counts the difference down every second. onPause raises
 * isCancelled, which the timer checks on each tick to stop itself, and startTimer clears it again.
 * Both buttons play a tap sound, then pop the back stack or open the shop.
 */
package com.ralderio.view.sale

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.observer.options.SaleImageObserver
import com.ralderio.observer.options.SaleTimeObserver
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.shop.ShopFragment
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_sale.view.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.scope.Scope

class SaleFragment : BaseFragment() {

    override val layoutId: Int = R.layout.view_sale

    private val viewModel: SaleViewModel by lazy { getViewModel<SaleViewModel>() }
    private val mainScope: Scope = getKoin().getScope("mainScope")
    private val tapAudioPlayer: TapAudioPlayer = mainScope.get()

    private val saleTimerObserver: SaleTimeObserver by lazy {
        getKoin().rootScope.get<SaleTimeObserver>()
    }

    private val saleImageObserver: SaleImageObserver by lazy {
        getKoin().rootScope.get<SaleImageObserver>()
    }

    var endTime: Long = 0
    private var isCancelled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null and zero end times are ignored, so the screen keeps its current state until a real
        // end time arrives.
        saleTimerObserver.observe(this, Observer { endTime ->

            if (endTime == null) {
                return@Observer
            }

            if (endTime == 0L) {
                return@Observer
            }

            // Stored before the server call because the comparison below and startTimer read the
            // field rather than the callback argument.
            this.endTime = endTime

            viewModel.getServerTime { serverTime ->

                if (serverTime > this.endTime) {
                    requireView().text_time_left.text = getString(R.string.sale_done)
                    requireView().button_open_shop.visibility = View.GONE
                } else {
                    startTimer(serverTime)
                }
            }
        })

        saleImageObserver.observe(this, Observer<String> { path ->

            if (path?.isNotEmpty() == true)
                requireView().image_special.loadFirebaseStorage(path!!)
        })

        requireView().button_close_withdraw.apply {
            loadBackground(R.drawable.button_close)
            onClick {
                tapAudioPlayer.play()
                fragmentManager?.popBackStack()
            }
        }

        requireView().button_open_shop.onClick {
            tapAudioPlayer.play()
            openShop()
        }
    }

    /**
     * Clearing the flag lets a timer started after onPause update the label again.
     */
    internal fun startTimer(currentTime: Long) {
        isCancelled = false
        timer(endTime - currentTime).start()
    }


    private fun timer(millisInFuture: Long): CountDownTimer {
        return object : CountDownTimer(millisInFuture, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                val remainingTime = timeString(millisUntilFinished)

                // onPause only raises the flag, so the running timer stops at its next tick
                // instead of writing to the view.
                if (isCancelled)
                    cancel()
                else
                    requireView().text_time_left.text = remainingTime
            }

            override fun onFinish() {
                requireView().text_time_left.text = getString(R.string.sale_done)
                requireView().button_open_shop.visibility = View.GONE

            }
        }
    }

    /**
     * Splits the milliseconds into whole days, hours, minutes and seconds and drops the leftover
     * milliseconds, so 90_061_000 ms gives "01 D : 01 H : 01 M : 01 S".
     */
    private fun timeString(millisUntilFinish: Long): String {
        var millisUntilFinished = millisUntilFinish
        val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
        millisUntilFinished -= TimeUnit.DAYS.toMillis(days)

        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        millisUntilFinished -= TimeUnit.HOURS.toMillis(hours)

        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes)

        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)

        return String.format(
                Locale.getDefault(),
                "%02d D : %02d H : %02d M : %02d S",
                days,
                hours,
                minutes,
                seconds
        )
    }

    private fun openShop(itemType: Int? = null) {

        val fragment = ShopFragment()

        // The shop button passes no item type, so the ShopFragment it opens gets no arguments.
        if (itemType != null) {
            val arguments = Bundle();
            arguments.putInt("shop_item_type", itemType);
            fragment.arguments = arguments;
        }

        showFragment(fragment, "shop")
    }

    override fun onPause() {
        super.onPause()
        isCancelled = true
    }
}

/*
 * Shows the VIP purchase screen or, for a player who already has VIP or game-master status, a
 * countdown of the time left in that term. On view creation it starts observing the view model's
 * states and requests the VIP product. It then branches on the activity's vipStatus and
 * gameMasterStatus flags: one of two expiry observers feeds a CountDownTimer that rewrites the
 * description every second, or the buy button starts a purchase. Purchase results come back
 * through viewModel.states, which restores the progress circle, back button and back-press flag.
 * onPause sets isCancelled, which makes the running timer cancel itself on its next tick.
 */
package com.ralderio.view.captain

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.observer.player.GameMasterExpiry
import com.ralderio.observer.player.VipExpiry
import com.ralderio.view.ErrorState
import com.ralderio.view.auth.AuthFragment
import com.ralderio.view.captain.CaptainViewModel.GetInAppVipProductState
import com.ralderio.view.captain.CaptainViewModel.PurchaseCancelled
import com.ralderio.view.captain.CaptainViewModel.PurchaseVipSuccessState
import com.ralderio.view.main.MainActivity
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit

class CaptainFragment : AuthFragment() {
    override val layoutId: Int = R.layout.fragment_captain

    private val viewModel: CaptainViewModel by lazy {
        getViewModel<CaptainViewModel>()
    }

    private val inAppPurchaseDialogHelper: InAppPurchaseDialogHelper by lazy {
        getKoin().rootScope.get<InAppPurchaseDialogHelper>()
    }

    /**
     * The hosting activity must be a MainActivity, or the first access throws ClassCastException.
     */
    private val mainActivity: MainActivity by lazy {
        activity as MainActivity
    }

    private val vipExpiryObserver: VipExpiry by lazy {
        getKoin().rootScope.get<VipExpiry>()
    }

    private val gameMasterExpiryObserver: GameMasterExpiry by lazy {
        getKoin().rootScope.get<GameMasterExpiry>()
    }

    private val dialogHelper: DialogHelper by lazy {
        getKoin().rootScope.get<DialogHelper>()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Background image load
        requireView().findViewById<AppCompatImageView>(R.id.image_items_background)
            .load(R.drawable.background_shop_board)

        // Live data observing
        observeViewModelStates()
        // The observer is registered first so the product state that relabels the buy button is
        // handled.
        viewModel.getInAppVipProduct(requireContext())

        requireView().findViewById<ScaleButton>(R.id.back_button).apply {
            shrinkOnTouch()
            onClick {
                fragmentManager?.popBackStack()
            }
        }

        // When both flags are true, or both are false, the else branch runs and the buy button
        // starts a purchase.
        if(mainActivity.vipStatus && !mainActivity.gameMasterStatus) {
            requireView().findViewById<ScaleButton>(R.id.button_buy).apply {
                isEnabled = false
                text = getString(R.string.active)
            }

            vipExpiryObserver.observe(this, Observer {
                if(it != null) {
                    // timeLeft stores an absolute end time in milliseconds. For example, if server
                    // time later reads 90,000 ms before that end, startTimer runs a 90-second
                    // countdown.
                    val oneYearLater = it + 31536003000L
                    timeLeft = oneYearLater

                    viewModel.getServerTime {
                        // An already-passed end removes VIP and shows the expiry dialog instead of
                        // starting a timer.
                        if (it > oneYearLater) {
                            viewModel.removeVip()
                            dialogHelper.showInfoDialog(context, R.string.vip_expired, R.string.vip_expired_desc)
                        } else {
                            startTimer(it)
                        }
                    }
                }
            })

        } else if(!mainActivity.vipStatus && mainActivity.gameMasterStatus) {
            requireView().findViewById<ScaleButton>(R.id.button_buy).apply {
                isEnabled = false
                text = getString(R.string.unavailable)
            }

            gameMasterExpiryObserver.observe(this, Observer {
                if(it != null) {
                    val oneYearLater = it + 31536003000L
                    timeLeft = oneYearLater

                    viewModel.getServerTime {
                        // Unlike the VIP branch, a passed game-master end does nothing here: no
                        // removal, dialog or timer.
                        if (it < oneYearLater) {
                            startTimerGM(it)
                        }
                    }
                }
            })

        } else {
            requireView().findViewById<ScaleButton>(R.id.button_buy).onClick {
                viewModel.purchaseVIP(mainActivity)

                // Loading is shown and both back paths are blocked until a success, cancel or
                // error state restores them.
                requireView().findViewById<ProgressBar>(R.id.loading_circle2).visibility = View.VISIBLE
                requireView().findViewById<ScaleButton>(R.id.back_button).visibility = View.INVISIBLE
                mainActivity.backPressEnabled = false
            }
        }

    }

    /**
     * Shared end time read by startTimer and startTimerGM. It must be set before either is called,
     * since both subtract the current server time from it.
     */
    internal var timeLeft: Long = 0L
    private var timeText: String = ""
    /**
     * Only onPause sets this, and nothing shown clears it. After a pause, running timers stop at
     * their next tick, and timers started later stop at their first.
     */
    private var isCancelled = false

    internal fun startTimer(current: Long) {
        timer(timeLeft - current).start()
    }

    private fun timer(millisInFuture: Long): CountDownTimer {
        // Ticks every 1000 ms. The first onTick can arrive right after start().
        return object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = timeString(millisUntilFinished)
                // cancel() stops further ticks, so onFinish is not reached for a cancelled timer.
                if (!isCancelled) {
                    timeText = time
                    requireView().findViewById<TextView>(R.id.text_captain_desk).text  = String.format(getString(R.string.vip_active_desc), timeText)
                } else cancel()
            }

            /**
             * Runs only when the countdown reaches zero while isCancelled is still false.
             */
            override fun onFinish() {
                dialogHelper.showInfoDialog(context, R.string.vip_expired, R.string.vip_expired_desc)
            }
        }
    }

    internal fun startTimerGM(current: Long) {
        timerGM(timeLeft - current).start()
    }

    private fun timerGM(millisInFuture: Long): CountDownTimer {
        return object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = timeString(millisUntilFinished)
                if (!isCancelled) {
                    timeText = time
                    requireView().findViewById<TextView>(R.id.text_captain_desk).text  = String.format(getString(R.string.game_master_active_desc), timeText)
                } else cancel()
            }

            override fun onFinish() {
                // The game-master timer shows the same VIP-expired strings.
                dialogHelper.showInfoDialog(context, R.string.vip_expired, R.string.vip_expired_desc)
            }
        }
    }

    /**
     * Splits the duration into whole days, hours, minutes and seconds by subtracting each larger
     * unit. For example, 90,061,000 ms gives 1 day, 3,661,000 ms left, then 1 hour, 1 minute and 1
     * second, which formats as "01 D : 01 H : 01 M : 01 S". %02d is a minimum width, so 100 or
     * more days prints three digits.
     */
    private fun timeString(millisUntilFinish: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinish)
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinish - TimeUnit.DAYS.toMillis(days))
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinish - TimeUnit.HOURS.toMillis(hours)
                - TimeUnit.DAYS.toMillis(days))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinish - TimeUnit.MINUTES.toMillis(minutes)
                - TimeUnit.HOURS.toMillis(hours) - TimeUnit.DAYS.toMillis(days))
        return String.format(Locale.getDefault(), "%02d D : %02d H : %02d M : %02d S", days, hours, minutes, seconds)
    }

    override fun onPause() {
        super.onPause()
        isCancelled = true
    }

    private fun observeViewModelStates() {
        viewModel.states.observe(this, Observer {
            when (it) {
                // A null state is ignored.
                null -> return@Observer

                is GetInAppVipProductState -> {
                    // Priority is VIP ("active"), then game master ("unavailable"), otherwise the
                    // product price inserted into the get-VIP text.
                    requireView().findViewById<ScaleButton>(R.id.button_buy).text =
                        if(mainActivity.vipStatus) getString(R.string.active) else
                        if(mainActivity.gameMasterStatus) getString(R.string.unavailable) else
                            String.format(getString(R.string.get_vip_for), it.product.price)
                }

                is PurchaseVipSuccessState -> {
                    inAppPurchaseDialogHelper.showSuccessDialog(context)

                    // GONE drops the progress circle from layout, while the cancel and error paths
                    // use INVISIBLE, which keeps its space.
                    requireView().findViewById<ProgressBar>(R.id.loading_circle2).visibility = View.GONE
                    requireView().findViewById<ScaleButton>(R.id.back_button).visibility = View.VISIBLE
                    mainActivity.backPressEnabled = true

                    // Leaves the screen 3 seconds after the success dialog appears.
                    delay(3000L) {
                        fragmentManager?.popBackStack()
                    }
                }

                is PurchaseCancelled -> {
                    // A cancelled purchase restores the controls exactly as an error does, without
                    // any dialog.
                    requireView().findViewById<ProgressBar>(R.id.loading_circle2).visibility = View.INVISIBLE
                    requireView().findViewById<ScaleButton>(R.id.back_button).visibility = View.VISIBLE

                    mainActivity.backPressEnabled = true
                }

                is ErrorState -> {
                    requireView().findViewById<ProgressBar>(R.id.loading_circle2).visibility = View.INVISIBLE
                    requireView().findViewById<ScaleButton>(R.id.back_button).visibility = View.VISIBLE

                    mainActivity.backPressEnabled = true
                }
            }
        })
    }
}

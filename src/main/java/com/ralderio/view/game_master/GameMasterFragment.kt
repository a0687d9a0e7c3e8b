/*
 * Shows the game master offer and switches between a countdown for an active subscription and a
 * purchase flow for an inactive one. When the main activity reports the status as active, the
 * expiry timestamp from GameMasterExpiry is compared with the server time from the view model: a
 * passed expiry removes the status, otherwise a one-second countdown fills the description text.
 * When inactive, the buy button starts a purchase and locks navigation until a state emitted by
 * the view model's states unlocks it. Those states also set the button label from the product list
 * loaded at view creation.
 */
package com.ralderio.view.game_master

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.observer.player.GameMasterExpiry
import com.ralderio.view.ErrorState
import com.ralderio.view.auth.AuthFragment
import com.ralderio.view.main.MainActivity
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import kotlinx.android.synthetic.main.fragment_game_master.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.concurrent.TimeUnit

class GameMasterFragment : AuthFragment() {

    override val layoutId = R.layout.fragment_game_master
    internal val viewModel by viewModel<GameMasterViewModel>()
    internal val inAppPurchaseDialogHelper by inject<InAppPurchaseDialogHelper>()
    internal val mainActivity by lazy {
        activity as MainActivity
    }
    private val gameMasterExpiry by inject<GameMasterExpiry>()
    internal val dialogHelper by inject<DialogHelper>()

    /**
     * Holds the absolute expiry timestamp in milliseconds, not the remaining time; startTimer
     * subtracts the server time from it.
     */
    var timeLeft: Long = 0
    private var isCancelled: Boolean = false
    /**
     * Last formatted countdown string, refreshed on each tick that is not cancelled.
     */
    private var timeText: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        image_items_background.load(R.drawable.background_shop_board)
        // Observation is set up before the product request so the resulting state is not missed by
        // this screen.
        observeViewModelStates()

        viewModel.getInAppGameMasterProduct(requireContext())

        back_button.run {
            shrinkOnTouch()
            onClick {
                fragmentManager?.popBackStack()
            }
        }

        // Active users get a disabled button labelled as active, so the purchase click handler
        // below is never attached for them.
        if (mainActivity.gameMasterStatus) {
            button_gm_buy.run {
                isEnabled = false
                text = getString(R.string.active)
            }
            gameMasterExpiry.observe(this, androidx.lifecycle.Observer {
                it?.let {
                    // Expires one year and three seconds after the observed timestamp
                    val expiry = it + 31536000 * 1000L + 3000
                    timeLeft = expiry
                    // The expiry check uses the time delivered to this callback by getServerTime,
                    // not the device clock.
                    viewModel.getServerTime { time ->
                        if (time > expiry) {
                            viewModel.removeGameMaster()
                            dialogHelper.showInfoDialog(
                                context,
                                R.string.game_master_expired,
                                R.string.game_master_expired_desc
                            )
                        } else {
                            // Here the server time is earlier than the expiry, so the countdown
                            // length passed on is positive.
                            startTimer(time)
                        }
                    }
                }
            })
        } else {
            button_gm_buy.onClick {
                viewModel.purchaseGameMaster(mainActivity, mainActivity.vipStatus)
                // Shows the spinner, hides the back button and blocks back presses until a
                // success, cancel or error state restores them.
                loading_circle2.visibility = View.VISIBLE
                back_button.visibility = View.INVISIBLE
                mainActivity.backPressEnabled = false
            }
        }
    }

    private fun startTimer(serverTime: Long) {
        // Relies on timeLeft having been set to the expiry first; for example an expiry 10,000 ms
        // after the server time gives a 10-second countdown.
        timer(timeLeft - serverTime).start()
    }

    private fun timer(millisInFuture: Long): CountDownTimer {
        return object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = timeString(millisUntilFinished)

                // After onPause sets the flag, the next tick stops the timer instead of writing to
                // the view.
                if (isCancelled) {
                    cancel()
                } else {
                    timeText = time
                    text_gm_desk.text = String.format(
                        getString(R.string.game_master_active_desc),
                        timeText
                    )
                }
            }

            /**
             * Runs only when the countdown reaches zero; a timer stopped through cancel does not
             * reach this.
             */
            override fun onFinish() {
                dialogHelper.showInfoDialog(
                    context,
                    R.string.game_master_expired,
                    R.string.game_master_expired_desc
                )
            }
        }
    }

    private fun timeString(millisUntilFinish: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinish)
        // Each unit is taken from what remains after removing the larger units, e.g. 90,061,000 ms
        // gives 1 day, 1 hour, 1 minute and 1 second, shown as "01 D : 01 H : 01 M : 01 S".
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinish - TimeUnit.DAYS.toMillis(days))
        val minutes = TimeUnit.MILLISECONDS.toMinutes(
            (millisUntilFinish - TimeUnit.DAYS.toMillis(days)
                    - TimeUnit.HOURS.toMillis(hours))
        )
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
            (millisUntilFinish - TimeUnit.DAYS.toMillis(days)
                    - TimeUnit.HOURS.toMillis(hours)
                    - TimeUnit.MINUTES.toMillis(minutes))
        )

        return String.format(
            Locale.getDefault(),
            "%02d D : %02d H : %02d M : %02d S", days, hours, minutes, seconds
        )
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown on its next tick; the flag is only ever set to true here.
        isCancelled = true
    }

    private fun observeViewModelStates() {
        viewModel.states.observe(this, Observer {
            when (it) {
                // A null state changes nothing on screen.
                null -> {
                }

                is GameMasterViewModel.GetInAppGameMasterProductState ->
                    if (mainActivity.gameMasterStatus) {
                        button_gm_buy.text = getString(R.string.active)
                    } else
                        if (mainActivity.vipStatus) {
                            String.format(
                                getString(R.string.get_vip_for),
                                it.products[0].price
                            )
                            text_gm_desk.text = getString(R.string.upgrade_game_master)
                            button_gm_buy.text = String.format(
                                getString(R.string.get_vip_for),
                                it.products[0].price
                            )
                        } else {
                            button_gm_buy.text = String.format(
                                getString(R.string.get_vip_for),
                                it.products[1].price
                            )
                        }

                is GameMasterViewModel.PurchaseGameMasterSuccessState -> {
                    // The success dialog appears and navigation is unlocked before the screen
                    // closes itself.
                    inAppPurchaseDialogHelper.showSuccessDialog(context)
                    loading_circle2.visibility = View.GONE
                    back_button.visibility = View.VISIBLE
                    mainActivity.backPressEnabled = true

                    // Leaves the screen 3,000 ms after a successful purchase.
                    delay(3000) {
                        fragmentManager?.popBackStack()
                    }
                }

                is GameMasterViewModel.PurchaseCancelled -> {
                    // A cancelled purchase only unlocks navigation; the buy button keeps its click
                    // handler, so the user can try again.
                    loading_circle2.visibility = View.INVISIBLE
                    back_button.visibility = View.VISIBLE
                    mainActivity.backPressEnabled = true
                }

                is ErrorState -> {
                    // Errors are handled the same way as a cancellation, with no message shown on
                    // this screen.
                    loading_circle2.visibility = View.INVISIBLE
                    back_button.visibility = View.VISIBLE
                    mainActivity.backPressEnabled = true
                }
            }
        })
    }
}

/*
 * Handles ProfileViewModel states on MainActivity. Every non-null state first hides the loading
 * view, then, depending on its type, plays a sound, restarts the lucky charm countdown or shows an
 * error toast.
 */
package com.ralderio.view.main

import android.widget.Toast
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.profile.ProfileViewModel
import io.jaldazo.kit.extension.delay

internal class ProfileViewModelStateObserver(private val activity: MainActivity) : Observer<ViewModelState> {
    override fun onChanged(state: ViewModelState?) {
        // Null states are ignored entirely, so they leave the loading view as it is.
        state?.let {
            activity.hideLoadingView()
            // Any state not listed here still hides the loading view but otherwise does nothing.
            when (it) {
                is ProfileViewModel.LuckyCharmActivatedState -> {
                    activity.findViewById<BoostView>(R.id.boost_lucky_charm).text = activity.getString(R.string.loading)
                    // The countdown restart goes through delay with 2_000, and the loading text
                    // set above stands until countLuckyCharm replaces it.
                    delay(2_000) { activity.countLuckyCharm() }
                    activity.audioPlayer.playActivatedItem()
                }
                is ProfileViewModel.SpinBoostActivatedState -> {
                    activity.audioPlayer.playActivatedItem()
                }
                is ProfileViewModel.NotEnoughSpinBoosts -> activity.audioPlayer.playReject()
                is ProfileViewModel.LuckyCharmActiveState -> activity.audioPlayer.playReject()
                is ProfileViewModel.NotEnoughLuckyCharms -> activity.audioPlayer.playReject()
                is ErrorState -> {
                    // Prefers the exception's localized message and falls back to the state's
                    // string resource id when the error or its message is null.
                    Toast.makeText(
                        activity, it.error?.localizedMessage ?: it.messageResId?.let { id -> activity.getString(id) },
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}

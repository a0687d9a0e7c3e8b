/*
 * Runs a screen where the user enters a referral code. An empty entry is rejected on the spot; any
 * other entry is lowercased and passed to the view model, and the view model's states decide what
 * happens next. An invalid code shows a timed error, a valid code starts the referral setup,
 * success closes the screen and opens a dialog, and errors show toasts. Back press on the host
 * activity is turned off while the screen is shown. It is turned back on only when the user skips
 * or the referral succeeds.
 */
package com.ralderio.view.referrals

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.Slide
import com.ralderio.R
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class ReferralCodeFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_referral_code

    private val viewModel: ReferralCodeViewModel by viewModel()
    /**
     * Assumes the host is MainActivity; the cast runs on first use, not at attach time.
     */
    private val mainActivity: MainActivity by lazy { activity as MainActivity }
    private val dialogHelper: DialogHelper by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only when an enter transition is set: the end listener is registered once the slide
        // starts, so the badge background loads after the animation finishes.
        enterTransition?.let { enterTransition ->
            (enterTransition as Slide).onTransitionStart {
                enterTransition.onTransitionEnd {
                    requireView().findViewById<ImageView>(R.id.image_background_patch_badges)
                        ?.load(R.drawable.background_badges_section, { _, _ -> })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity
            .backPressEnabled = false
        setupButtons()
        observeViewModelStates()
    }

    private fun setupButtons() {
        requireView().findViewById<ScaleButton>(R.id.button_positive).apply {
            loadBackground(R.drawable.button_background)
            onClick {
                // Only an empty string is rejected here; a code of spaces, for example "  ", still
                // goes to checkCode.
                if (requireView().findViewById<EditText>(R.id.text_referral_code)!!.text.toString().isEmpty()) {
                    requireView().findViewById<TextView>(R.id.text_referral_error)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.text_referral_error)!!.text =
                        getString(R.string.enter_referral_code)
                    // After 2000 ms the error is hidden with INVISIBLE, which keeps its layout
                    // space so the views below do not shift.
                    delay(2000) {
                        requireView().findViewById<TextView>(R.id.text_referral_error)!!.visibility = View.INVISIBLE
                    }
                } else {
                    mainActivity.showLoadingView()
                    // Lowercasing with Locale.ROOT turns "ABC12" into "abc12" whatever the device
                    // locale is.
                    viewModel.checkCode(
                        requireView().findViewById<EditText>(R.id.text_referral_code)!!.text.toString().lowercase(Locale.ROOT)
                    )
                }
            }
        }
        requireView().findViewById<EditText>(R.id.text_referral_code)!!.loadBackground(R.drawable.background_brown)
        requireView().findViewById<ScaleButton>(R.id.button_negative).apply {
            loadBackground(R.drawable.button_background)
            onClick {
                // Skipping records that the user has seen this screen, then restores back press
                // before leaving.
                viewModel.noLongerFirstTime()
                mainActivity.backPressEnabled = true
                fragmentManager?.popBackStack()
            }
        }
    }

    private fun observeViewModelStates() {
        // Each emitted state is handled by its type.
        viewModel.states.observe(this, Observer {
            when (it) {
                is ReferralCodeViewModel.InvalidCode -> {
                    mainActivity.hideLoadingView()
                    requireView().findViewById<TextView>(R.id.text_referral_error)!!.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.text_referral_error)!!.text =
                        getString(R.string.referral_code_invalid)
                    delay(2000) {
                        requireView().findViewById<TextView>(R.id.text_referral_error)!!.visibility = View.INVISIBLE
                    }
                }
                is ReferralCodeViewModel.ValidCode -> {
                    // The loading view stays visible here, because setting up the referral is a
                    // further step whose outcome arrives as a later state.
                    viewModel.setUpReferral(it.referralUid)
                }
                is ReferralCodeViewModel.ReferralSuccess -> {
                    // Both placeholders in the info string are filled with 200.
                    val description = String.format(
                        getString(R.string.referral_info),
                        200,
                        200
                    )
                    mainActivity.hideLoadingView()
                    fragmentManager?.popBackStack()
                    // The dialog's callback does nothing.
                    dialogHelper.showReferralDialog(
                        context,
                        R.string.video_ad_success,
                        description,
                        false
                    ) {
                        // Nothing to do
                    }
                    // Back press is restored only after the screen is popped and the dialog is
                    // requested.
                    mainActivity.backPressEnabled = true
                }
                is ErrorState -> {
                    mainActivity.hideLoadingView()
                    // The throwable message and the resource message are checked separately, so
                    // one error state can show up to two toasts.
                    it.error?.localizedMessage?.let { message -> showToast(message) }
                    it.messageResId?.let { messageResId -> showToast(messageResId) }
                }
            }
        })
    }

}

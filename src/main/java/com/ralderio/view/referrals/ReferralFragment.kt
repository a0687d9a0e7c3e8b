/*
 * Shows a player's referral screen: their invite code, how many players they invited, progress
 * counters for each milestone, and claim buttons for rewards earned through invited players.
 * Injected observers push LiveData values into the views. Code creation and reward claims go to
 * ReferralViewModel, whose states come back to hide the loading view, show a reward dialog or
 * toast errors. The readyToClaim array joins the two sides: the claimable-count observers write it
 * and the claim buttons read it. Every callback finds its views through requireView, so all of
 * them are registered from onViewCreated onward.
 */
package com.ralderio.view.referrals

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.transition.Slide
import com.ralderio.R
import com.ralderio.core.helper.HintPopupWindowHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.observer.player.referrals.ReferralCodeObserver
import com.ralderio.observer.player.referrals.ReferralPlayersInvitedObserver
import com.ralderio.observer.player.referrals.rewards.ReferralRewardsObserver
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.google.firebase.auth.FirebaseAuth
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferralFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_referral

    /**
     * Lazy cast of the host activity; the fragment must be hosted by MainActivity, or the first
     * use throws ClassCastException.
     */
    internal val mainActivity: MainActivity by lazy { activity as MainActivity }
    private val dialogHelper: DialogHelper by inject()
    private val referralPlayersInvitedObserver: ReferralPlayersInvitedObserver by inject()
    private val referralCodeObserver: ReferralCodeObserver by inject()
    private val referralRewardsObserver: ReferralRewardsObserver by inject()

    internal val viewModel: ReferralViewModel by viewModel()
    internal val hintPopupWindowHelper: HintPopupWindowHelper by inject()

    /**
     * Last non-null invited count, starting at 0; the milestone counters are formatted against
     * this value.
     */
    private var playersInvited = 0
    /**
     * Claimable counts per milestone: index 0 is level three, 1 is level ten and 2 is a hundred
     * opened chests. readyToClaimObserver writes them and the buttons in setupButtons read them.
     */
    internal var readyToClaim = arrayOf(0, 0, 0)

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only acts when an enter transition is set, which is treated as a Slide. The end listener
        // is attached inside the start callback, so the board background image loads once the
        // slide has finished.
        enterTransition?.let { transition ->
            (transition as Slide).onTransitionStart {
                transition.onTransitionEnd {
                    requireView().findViewById<AppCompatImageView>(R.id.image_items_background)
                        ?.load(R.drawable.background_shop_board, onSuccess = { _, _ -> })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or empty code means none exists yet, so the loading view is shown and the view
        // model is asked to create one; the CodeCreated state later hides the loading view.
        referralCodeObserver.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                mainActivity.showLoadingView()
                viewModel.createReferralCode()
            } else {
                val codeView = requireView().findViewById<TextView>(R.id.text_my_referral_code)
                codeView.text = it
                // Tapping the code copies its current text to the clipboard as plain text and then
                // shows the copied hint.
                codeView.onClick {
                    val clipboard =
                        codeView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("note_copy", codeView.text)
                    clipboard.setPrimaryClip(clip)
                    hintPopupWindowHelper.showBottom(it, R.string.code_copied)
                }
            }
        })

        // A null emission keeps the previous count, but the text is refreshed either way.
        // rewardsObserver then registers the milestone counter observers, so they format with the
        // count just stored.
        referralPlayersInvitedObserver.observe(this, Observer {
            if (it != null) playersInvited = it
            val invites = requireView().findViewById<TextView>(R.id.text_players_invited)
            invites.text = playersInvited.toString()

            rewardsObserver()
        })

        // The close button pops the top entry of the fragment manager's back stack.
        requireView().findViewById<ScaleButton>(R.id.back_button).apply {
            loadBackground(R.drawable.button_close)
            onClick {
                fragmentManager?.popBackStack()
            }
        }

        requireView().findViewById<ScaleButton>(R.id.button_share_referral).apply {
            onClick {
                // The subject uses the signed-in user's display name; with no user or no name,
                // String.format writes "null" in its place.
                val emailSubject = String.format(
                    "%s invited you to play Crypto Treasures!",
                    FirebaseAuth.getInstance().currentUser?.displayName
                )
                // The body embeds whatever the code view shows at the moment of the tap.
                val emailBody = StringBuilder()
                    .append("Let the Crypto Treasures hunt begin!\n\n")
                    .append("Enter my invitation code: ")
                    .append(requireView().findViewById<TextView>(R.id.text_my_referral_code).text)
                    .append(" to get 200 Gold and 200 XP Bonus.\n\n")
                    .append("Download: https://play.google.com/store/apps/details?id=com.ralderio")
                    .toString()
                val emailIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                    putExtra(Intent.EXTRA_TEXT, emailBody)
                }
                // The send intent is wrapped in a chooser, and that chooser is wrapped again with
                // the localized share title before it is started.
                val shareButtonIntent = Intent.createChooser(emailIntent, "Invite a Friend")

                view.context.startActivity(Intent.createChooser(shareButtonIntent, view.context.getString(R.string.share)))
            }
        }

        // Click handlers and the claimable-count and state observers are set up after the code and
        // invite observers.
        setupButtons()
        readyToClaimObserver()
        observeViewModelStates()
    }


    /**
     * Each counter is formatted from referral_counters with the milestone count first and
     * playersInvited second; for example, 2 and 5 fill the two slots with 2 and 5. This runs on
     * each invited-count emission and again after each successful claim.
     */
    private fun rewardsObserver() {
        referralRewardsObserver.referralLevelThreeObserver.observe(this, Observer {
            val levelThree = requireView().findViewById<TextView>(R.id.text_reached_level_3)
            levelThree.text = String.format(
                getString(R.string.referral_counters), it, playersInvited
            )
        })

        referralRewardsObserver.referralLevelTenObserver.observe(this, Observer {
            val levelTen = requireView().findViewById<TextView>(R.id.text_reached_level_10)
            levelTen.text = String.format(
                getString(R.string.referral_counters), it, playersInvited
            )
        })

        referralRewardsObserver.referralChestsHundredObserver.observe(this, Observer {
            val chestsHundred = requireView().findViewById<TextView>(R.id.text_opened_chests_100)
            chestsHundred.text = String.format(
                getString(R.string.referral_counters), it, playersInvited
            )
        })
    }

    /**
     * Each milestone follows one pattern. A non-null value is stored in readyToClaim. A value
     * above zero shows the button pulsing and labelled with the count, while zero or null hides
     * it. Example: 2 for level three stores readyToClaim[0] = 2 and labels the button from
     * referral_claim with 2. A later null hides the button but keeps 2 stored.
     */
    private fun readyToClaimObserver() {
        referralRewardsObserver.referralLevelThreeToClaimObserver.observe(this, Observer {
            it?.let { number -> readyToClaim[0] = number }
            if ((it ?: 0) > 0) {
                requireView().findViewById<ScaleButton>(R.id.button_claim_level3).run {
                    visibility = View.VISIBLE
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse))
                    text = String.format(
                        getString(R.string.referral_claim), it
                    )
                }
            } else {
                requireView().findViewById<ScaleButton>(R.id.button_claim_level3).run {
                    visibility = View.INVISIBLE
                }
            }
        })

        referralRewardsObserver.referralLevelTenToClaimObserver.observe(this, Observer {
            it?.let { number -> readyToClaim[1] = number }
            if ((it ?: 0) > 0) {
                requireView().findViewById<ScaleButton>(R.id.button_claim_level10).run {
                    visibility = View.VISIBLE
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse))
                    text = String.format(
                        getString(R.string.referral_claim), it
                    )
                }
            } else {
                requireView().findViewById<ScaleButton>(R.id.button_claim_level10).run {
                    visibility = View.INVISIBLE
                }
            }
        })

        referralRewardsObserver.referralChestsHundredToClaimObserver.observe(this, Observer {
            it?.let { number -> readyToClaim[2] = number }
            if ((it ?: 0) > 0) {
                requireView().findViewById<ScaleButton>(R.id.button_claim_chests100).run {
                    visibility = View.VISIBLE
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse))
                    text = String.format(
                        getString(R.string.referral_claim), it
                    )
                }
            } else {
                requireView().findViewById<ScaleButton>(R.id.button_claim_chests100).run {
                    visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * Each tap stops the pulse and hides the button, so it takes no further taps until an observer
     * shows it again. It then shows the loading view and claims the stored count under the
     * milestone key "l3", "lx" or "c".
     */
    private fun setupButtons() {
        val levelThree = requireView().findViewById<ScaleButton>(R.id.button_claim_level3)
        levelThree.onClick {
            levelThree.clearAnimation()
            levelThree.visibility = View.INVISIBLE
            mainActivity.showLoadingView()
            viewModel.claimReferralReward("l3", readyToClaim[0])
        }

        val levelTen = requireView().findViewById<ScaleButton>(R.id.button_claim_level10)
        levelTen.onClick {
            levelTen.clearAnimation()
            levelTen.visibility = View.INVISIBLE
            mainActivity.showLoadingView()
            viewModel.claimReferralReward("lx", readyToClaim[1])
        }

        val chestsHundred = requireView().findViewById<ScaleButton>(R.id.button_claim_chests100)
        chestsHundred.onClick {
            chestsHundred.clearAnimation()
            chestsHundred.visibility = View.INVISIBLE
            mainActivity.showLoadingView()
            viewModel.claimReferralReward("c", readyToClaim[2])

        }
    }

    /**
     * Null states are ignored; any other state first hides the loading view.
     */
    private fun observeViewModelStates() {
        viewModel.states.observe(this, Observer { state: ViewModelState? ->
            if (state == null) {
                return@Observer
            }
            mainActivity.hideLoadingView()

            when (state) {
                is ReferralViewModel.CodeCreated -> {
                    mainActivity.hideLoadingView()
                }
                is ReferralViewModel.ClaimSuccessful -> {
                    // On success, a dialog shows the reward's g and xp values formatted into
                    // referral_info. The counter observers are then registered again.
                    val reward = state.referralReward
                    val gxp = String.format(getString(R.string.referral_info), reward.g, reward.xp)
                    dialogHelper.showReferralDialog(
                        context,
                        R.string.video_ad_success,
                        gxp,
                        false
                    ) {
                    }

                    rewardsObserver()
                }
                is ErrorState -> {
                    // The error's localized message and the message resource are each toasted when
                    // present, so both can appear.
                    state.error?.localizedMessage?.run {
                        showToast(this)
                    }

                    if (state.messageResId != null) {
                        showToast(state.messageResId)
                    }
                }
            }
        })
    }

}

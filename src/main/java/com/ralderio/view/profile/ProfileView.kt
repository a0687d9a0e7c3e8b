/*
 * Builds and shows a player profile dialog from a custom layout, filled with the player's email, a
 * shortened account id and several stat values. show returns early while a dialog is visible,
 * otherwise creates a new MaterialDialog, styles its window, wires the custom view's widgets,
 * passes the stats and referrals to setupStatViews and only then shows it. Close handlers dismiss
 * through the shared dialog field, and every stat tap shows a hint popup below the tapped view
 * plus a shake animation.
 */
package com.ralderio.view.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.core.extension.findStatView
import com.ralderio.core.helper.HintPopupWindowHelper
import com.ralderio.data.model.player.Player
import com.ralderio.data.model.player.Referrals
import com.ralderio.data.model.player.Stats
import com.google.firebase.auth.FirebaseAuth
import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.findScaleButton
import io.jaldazo.kit.extension.findTextView
import io.jaldazo.kit.extension.findView
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Builds and shows the player profile dialog; each call to show replaces the dialog held in the
 * field unless that one is still showing.
 */
class ProfileView : KoinComponent {

    // Instance of MaterialDialog
    private var dialog: MaterialDialog? = null

    // HintPopupWindowHelper lazily injected from the root scope
    private val hintPopupWindowHelper: HintPopupWindowHelper by inject()

    // Function to show the profile dialog
    fun show(context: Context, player: Player?) {
        // Check if the dialog is already showing, if so, return
        if (dialog?.isShowing == true) return

        // Create a new MaterialDialog instance with custom layout
        dialog = MaterialDialog(context).customView(R.layout.view_profile)

        // Set dialog window properties
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The window background and animation style are set before show, so the dialog appears and
        // leaves with the ProfileDialogAnimation style on a transparent background.
        dialog?.window?.attributes?.windowAnimations = R.style.ProfileDialogAnimation

        // Retrieve the custom view from the dialog
        dialog?.getCustomView()?.let { view ->
            // Load and display the profile background image
            view.findImageView(R.id.image_profile_background).load(R.drawable.background_profile)

            // Setup close button functionality
            view.findView(R.id.image_close_button).onClick {
                // Dismisses whatever dialog the field holds when the tap happens; because show
                // never replaces the field while a dialog is showing, that is normally this one.
                dialog?.dismiss()
            }
            view.findScaleButton(R.id.button_close).apply {
                loadBackground(R.drawable.button_close)
                onClick { dialog?.dismiss() }
            }

            // Setup player's email display and functionality
            view.findTextView(R.id.text_email_account).apply {
                // A string template prints a null as the word "null", so a missing player or
                // missing d gives "Email: null".
                text = "Email: ${player?.d?.e}"
                onClick {
                    hintPopupWindowHelper.showBottom(
                        this,
                        R.string.email_account
                    )
                }
            }

            // Setup player's account ID display and copy functionality
            view.findTextView(R.id.text_account_id).apply {
                // take(10) keeps at most the first ten characters; with no signed-in user the uid
                // is null and the label reads "Account ID: null".
                val uid = FirebaseAuth.getInstance().currentUser?.uid?.take(10)
                text = "Account ID: $uid"
                onClick {
                    // Copy account ID to clipboard
                    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the view's whole text, so the clipboard gets the "Account ID: "
                    // prefix together with the shortened uid, under the clip label note_copy.
                    manager.setPrimaryClip(ClipData.newPlainText("note_copy", text))
                    hintPopupWindowHelper.showBottom(
                        this,
                        R.string.uid_account
                    )
                }
            }

            // Setup various stat views
            setupStatViews(view, player?.s, player?.r)
        }

        // Show the dialog
        dialog?.show()
    }

    // Function to setup stat views
    private fun setupStatViews(customView: View, stats: Stats?, referrals: Referrals?) {
        // Each stat view takes a nullable value converted with toString, so a missing player or
        // stats object passes null as the text.
        customView.findStatView(R.id.stat_chests_opened).apply {
            text = stats?.co?.toString()
            onClick {
                hintPopupWindowHelper.showBottom(
                    this,
                    R.string.chests_opened
                )
                // The animation is loaded again on every tap, so each tap starts a fresh shake on
                // this view.
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            }
        }

        // The referral count comes from the separate referrals argument (player.r), not from
        // stats.
        customView.findStatView(R.id.stat_players_referred).apply {
            text = referrals?.i?.toString()
            onClick {
                hintPopupWindowHelper.showBottom(
                    this,
                    R.string.players_referred
                )
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            }
        }

        customView.findStatView(R.id.stat_experience).apply {
            text = stats?.xp?.toString()
            onClick {
                hintPopupWindowHelper.showBottom(
                    this,
                    R.string.total_xp
                )
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            }
        }

        customView.findStatView(R.id.stat_quests_completed).apply {
            text = stats?.q?.toString()
            onClick {
                hintPopupWindowHelper.showBottom(
                    this,
                    R.string.quests_completed
                )
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            }
        }

        customView.findStatView(R.id.stat_patch_badges_claimed).apply {
            text = stats?.p?.toString()
            onClick {
                hintPopupWindowHelper.showBottom(
                    this,
                    R.string.patch_badges_claimed
                )
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            }
        }

        customView.findStatView(R.id.stat_date_started).apply {
            // Both replace calls hit every occurrence anywhere in the string, in order:
            // "2019-05-03" becomes "19-05-03", and "2021-05-03" skips the first rule and becomes
            // "21-05-03".
            text = stats?.d?.replace("201", "1")?.replace("202", "2")
            onClick {
                hintPopupWindowHelper.showBottom(
                    this,
                    R.string.date_started
                )
                // Same hint-then-shake pattern as the other stat views, here with the date_started
                // hint.
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            }
        }
    }
}

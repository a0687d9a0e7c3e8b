/*
 * Builds a settings dialog from a custom layout and wires each of its buttons to a tap sound plus
 * an action. Collaborators come from Koin: the audio player from a named main scope at
 * construction, the dialog helpers and secure preferences lazily through inject. show must run
 * first, because it creates the MaterialDialog whose reference the button handlers and hide later
 * use. Actions include toggling the stored sound setting together with the player's mute state,
 * opening the store listing, showing the about dialog, and a confirmed logout that clears
 * preferences and signs out of Firebase.
 */
package com.ralderio.view.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.core.audio.SettingsAudioPlayer
import com.ralderio.core.helper.dialog.AboutDialogHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.data.clear
import com.ralderio.data.getSoundsEnabled
import com.ralderio.data.setSoundsEnabled
import com.google.firebase.auth.FirebaseAuth
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.findScaleButton
import io.jaldazo.kit.extension.findView
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.vibrate
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class SettingsView(context: Context) : KoinComponent {

    /**
     * getOrCreateScope reuses an existing scope with the id "mainScope", so the audio player below
     * is shared with any other holder of that scope rather than created per view.
     */
    private val scope = getKoin().getOrCreateScope("mainScope", named("scope:main"))
    /**
     * Resolved eagerly when the view is constructed, unlike the inject-delegated fields, which
     * resolve on first access.
     */
    internal val audioPlayer: SettingsAudioPlayer = scope.get()
    internal val dialogHelper: DialogHelper by inject()
    internal val aboutDialogHelper: AboutDialogHelper by inject()
    internal val sharedPreferences: SecurePreferences by inject()
    private var dialog: MaterialDialog? = null
    private var playerUid = ""
    /**
     * Lazy, so the system service is looked up on the first vibration, using the constructor's
     * context rather than the one passed to show.
     */
    internal val vibrator by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    /**
     * A null context returns without doing anything. Each call builds a fresh dialog and
     * overwrites the stored reference, so later dismiss and hide calls reach only the newest
     * dialog.
     */
    fun show(context: Context?, player: String) {
        context ?: return
        playerUid = player
        dialog = MaterialDialog(context).customView(R.layout.view_settings)
        // A transparent window background lets only the custom layout's own content show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.attributes?.windowAnimations = R.style.ProfileDialogAnimation

        // Button setup runs only when the dialog has an inflated custom view.
        dialog?.getCustomView()?.let {
            val buttonClose = it.findView<ScaleButton>(R.id.button_close)
            val backgroundImage = it.findImageView(R.id.image_background_settings)
            buttonClose.onClick {
                dialog?.dismiss()
            }
            backgroundImage.load(R.drawable.background_settings_new)
            setupBackButton(it)
            setupVolumeButton(it)
            setupShareButton(it)
            setupSupportButton(it)
            setupRateButton(it)
            setupAboutButton(it)
            setupLogoutButton(it)
        }
        // Shown only after every handler is attached.
        dialog?.show()
    }

    private fun setupLogoutButton(view: View) {
        view.findScaleButton(R.id.button_logout).apply {
            // The click handler is registered inside the callback passed to loadBackground, as in
            // every setup method below.
            loadBackground(R.drawable.button_logout) {
                onClick {
                    vibrator.vibrate()
                    audioPlayer.playTap()

                    // The trailing lambda is the action run on confirmation; cancelling leaves the
                    // settings dialog open.
                    dialogHelper.showConfirmationDialog(
                        view.context,
                        R.string.logout_question,
                        R.string.logout_confirm_question,
                        false,
                        {
                            // The settings dialog is dismissed before the stored profile is
                            // cleared and the Firebase user is signed out.
                            dialog?.dismiss()

                            //clear profile
                            sharedPreferences.clear()

                            FirebaseAuth.getInstance().signOut()
                        }
                    )
                }
            }
        }
    }

    private fun setupAboutButton(view: View) {
        view.findScaleButton(R.id.button_info).apply {
            loadBackground(R.drawable.button_background) {
                onClick {
                    // context here is the button's own context, the receiver of apply.
                    aboutDialogHelper.showDialog(context)
                    audioPlayer.playTap()
                }
            }
        }
    }

    private fun setupRateButton(view: View) {
        view.findScaleButton(R.id.button_rate).apply {
            loadBackground(R.drawable.button_background) {
                onClick {
                    val marketLink =
                        Uri.parse("https://play.google.com/store/apps/details?id=com.ralderio")
                    val intent = Intent(Intent.ACTION_VIEW, marketLink)
                    // Opens the store listing through ACTION_VIEW; the tap sound plays after
                    // startActivity returns.
                    view.context.startActivity(intent)
                    audioPlayer.playTap()
                }
            }
        }
    }

    private fun setupSupportButton(view: View) {
        view.findScaleButton(R.id.button_support).apply {
            loadBackground(R.drawable.button_background) {
                onClick {
                    audioPlayer.playTap()
                }
            }
        }
    }

    private fun setupShareButton(view: View) {
        view.findScaleButton(R.id.button_share).apply {
            loadBackground(R.drawable.button_share) {
                onClick {
                    audioPlayer.playTap()
                }
            }
        }
    }

    private fun setupVolumeButton(view: View) {
        view.findScaleButton(R.id.button_volume).apply {
            loadBackground(R.drawable.button_close) {
                onClick {
                    // Inverts the stored flag; for example, a stored true becomes false, is saved,
                    // and the player is muted before the tap plays.
                    val soundsEnabled = !sharedPreferences.getSoundsEnabled()
                    sharedPreferences.setSoundsEnabled(soundsEnabled)
                    if (soundsEnabled) audioPlayer.unmute() else audioPlayer.mute()
                    audioPlayer.playTap()
                }
            }
        }
    }

    private fun setupBackButton(view: View) {
        view.findScaleButton(R.id.button_back_settings).apply {
            loadBackground(R.drawable.button_close) {
                onClick {
                    // The tap plays before the dismiss.
                    audioPlayer.playTap()
                    dialog?.dismiss()
                }
            }
        }
    }

    fun hideAbout() = aboutDialogHelper.hide()

    /**
     * hide keeps the dialog instance, unlike dismiss, and yields null if show was never called.
     */
    fun hide() = dialog?.hide()
}

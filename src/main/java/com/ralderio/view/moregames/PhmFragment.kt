/*
 * Shows a screen of buttons that each play a tap sound, then either close the screen, open a web
 * page, or confirm through a dialog before asking the host activity to open another app by its
 * package id. The dialog helper comes lazily from Koin, while the tap player is fetched at
 * construction from a Koin scope named mainScope. That scope must already be open before this
 * fragment is instantiated. The host must be MainActivity.
 */
package com.ralderio.view.moregames

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.ralderio.R
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.scope.Scope

class PhmFragment : BaseFragment() {
    override val layoutId: Int = R.layout.view_more_games

    /**
     * Resolved by Koin on first access, which happens on the first dialog button click, not at
     * construction.
     */
    val dialogHelper: DialogHelper by inject()

    /**
     * Runs in the property initializer, so this lookup happens when the fragment object is
     * constructed, before any lifecycle callback.
     */
    private val mainScope: Scope = getKoin().getScope("mainScope")

    val tapAudioPlayer: TapAudioPlayer = mainScope.get()

    /**
     * Cast on first use and cached afterwards. It is first read inside a dialog's positive
     * callback and fails if the fragment is detached or the host is another activity.
     */
    val mainActivity: MainActivity by lazy {
        activity as MainActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ScaleButton>(R.id.button_close_withdraw)
            .apply {
                loadBackground(R.drawable.button_close)
                onClick {
                    tapAudioPlayer.play()
                    // The safe call makes the click do nothing beyond the sound when the fragment
                    // has no manager.
                    fragmentManager?.popBackStack()
                }
            }
        requireView().findViewById<ScaleButton>(R.id.button_co2)
            .apply {
                onClick {
                    // Inside apply, context resolves to the button's context rather than the
                    // fragment's. The sound plays right after the dialog is requested, and the
                    // positive callback runs later.
                    dialogHelper.showConfirmationDialog(
                        context,
                        R.string.phm_game,
                        R.string.co2game_desk,
                        onPositive = {
                            mainActivity.openAppOrLink("com.co2game")
                        }
                    )
                    tapAudioPlayer.play()
                }
            }

        requireView().findViewById<ScaleButton>(R.id.button_cp)
            .apply {
                onClick {
                    dialogHelper.showConfirmationDialog(
                        context,
                        R.string.phm_game,
                        R.string.rocket_start_question,
                        onPositive = {
                            mainActivity.openAppOrLink("com.cryptoplanet")
                        }
                    )
                    tapAudioPlayer.play()
                }
            }
        requireView().findViewById<ScaleButton>(R.id.button_ce)
            .apply {
                onClick {
                    // Same pattern as the other dialog buttons, but with the app title string
                    // instead of the game title.
                    dialogHelper.showConfirmationDialog(
                        context,
                        R.string.phm_app,
                        R.string.cloud_earning_start_question,
                        onPositive = {
                            mainActivity.openAppOrLink("com.cloud.earning")
                        }
                    )
                    tapAudioPlayer.play()
                }
            }
        requireView().findViewById<ScaleButton>(R.id.button_cc3)
            .apply {
                onClick {
                    dialogHelper.showConfirmationDialog(
                        context,
                        R.string.phm_game,
                        R.string.crypto_connect_open_desc,
                        onPositive = {
                            mainActivity.openAppOrLink("com.crypto.connect3")
                        }
                    )
                    tapAudioPlayer.play()
                }
            }
        requireView().findViewById<ScaleButton>(R.id.button_site)
            .apply {
                onClick {
                    val uri = Uri.parse("https://studio.example")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Here view is the root view passed to onViewCreated and captured by the click
                    // lambda. If no app handles ACTION_VIEW for the URI, startActivity throws
                    // ActivityNotFoundException and the sound on the next line does not play.
                    view.context.startActivity(intent)
                    tapAudioPlayer.play()
                }
            }
    }
}

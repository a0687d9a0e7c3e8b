/*
 * Builds and shows the about dialog from the dialog_about layout. Each image gets a drawable, and
 * each ScaleButton gets a background and a click action. Most buttons open a web page through an
 * ACTION_VIEW intent. The tutorial button instead hands a fresh intro fragment to the shared
 * FragmentObserver, and the close button dismisses the dialog. The dialog is kept in a field so
 * hide and the close button can reach it, and each showDialog call replaces that field.
 */
package com.ralderio.core.helper.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.observer.FragmentObserver
import com.ralderio.view.intro.IntroFragment
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import org.koin.core.KoinComponent
import org.koin.core.scope.Scope

class AboutDialogHelper : KoinComponent {

    private var dialog: MaterialDialog? = null
    /**
     * These are resolved when the helper is constructed, so the Koin scope named mainScope must
     * already exist by then.
     */
    private val mainScope: Scope = getKoin().getScope("mainScope")
    private val fragmentObserver: FragmentObserver = mainScope.get()

    fun showDialog(context: Context) {
        dialog = MaterialDialog(context).customView(R.layout.dialog_about)
        // With a transparent window background only the layout's own drawn background shows, not
        // the default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // run makes findViewById search the inflated custom view, so every id used below must
        // exist in dialog_about.
        dialog?.getCustomView()?.run {
            findViewById<ImageView>(R.id.background_about).load(R.drawable.background_about)
            findViewById<ImageView>(R.id.image_logo).loadBackground(R.drawable.logo_phgo)
            findViewById<ImageView>(R.id.image_pirate).loadBackground(R.drawable.pirate)
            findViewById<ImageView>(R.id.image_chest).loadBackground(R.drawable.ic_wooden_chest)
            // Inside each run block this is the button, so this.context is the button's context
            // and starts the browser activity. The link buttons all follow this same pattern.
            findViewById<ScaleButton>(R.id.button_telegram).run {
                loadBackground(R.drawable.icon_telegram)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.t.me/examplestudio")))
                }
            }
            findViewById<ScaleButton>(R.id.button_twitter).run {
                loadBackground(R.drawable.icon_twitter)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleStudioMobile")))
                }
            }
            findViewById<ScaleButton>(R.id.button_youtube).run {
                loadBackground(R.drawable.icon_youtube)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/examplestudio")))
                }
            }
            findViewById<ScaleButton>(R.id.button_facebook).run {
                loadBackground(R.drawable.icon_facebook)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplestudio")))
                }
            }
            findViewById<ScaleButton>(R.id.button_instagram).run {
                loadBackground(R.drawable.icon_instagram)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplestudio/")))
                }
            }
            findViewById<ScaleButton>(R.id.button_website).run {
                // The three site buttons share button_background, while the social buttons above
                // use their own icons.
                loadBackground(R.drawable.button_background)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example")))
                }
            }
            findViewById<ScaleButton>(R.id.button_faq).run {
                loadBackground(R.drawable.button_background)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/#faq")))
                }
            }
            findViewById<ScaleButton>(R.id.button_road_map).run {
                loadBackground(R.drawable.button_background)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/#roadmap")))
                }
            }
            // The tutorial button builds an IntroFragment with started_from_settings set to true
            // and publishes it with the tag intro. This click does not dismiss the dialog.
            findViewById<ScaleButton>(R.id.button_tutorial).run {
                loadBackground(R.drawable.button_background)
                onClick {
                    val bundle = Bundle()
                    bundle.putBoolean("started_from_settings", true)
                    val fragment = IntroFragment()
                    fragment.arguments = bundle
                    fragmentObserver.update(Pair(fragment, "intro"))
                }
            }
            findViewById<ScaleButton>(R.id.button_help).run {
                loadBackground(R.drawable.button_background)
                onClick {
                    this.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/privacypolicy.html")))
                }
            }
            findViewById<ScaleButton>(R.id.close_button).run {
                loadBackground(R.drawable.button_close)
                // The field is read at click time, so after a second showDialog call this
                // dismisses the newer dialog.
                onClick {
                    dialog?.dismiss()
                }
            }
        }

        // Showing comes last, after every view has its drawable and click handler.
        dialog?.show()
    }

    /**
     * This yields null when showDialog was never called; otherwise it dismisses whichever dialog
     * the field holds, the most recent one.
     */
    fun hide() = dialog?.dismiss()
}

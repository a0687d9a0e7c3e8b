/*
 * Lets the player pick a username: the set button checks the typed text, appends a random numeric
 * suffix and hands it to the view model, whose published states this fragment observes. The
 * loading view is shown just before the request and hidden when either a success or an error state
 * arrives. On success the screen is closed and the trades screen opened; on error any messages are
 * shown as toasts.
 */
package com.ralderio.view.trades

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.Slide
import com.ralderio.R
import com.ralderio.view.ErrorState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import kotlin.random.Random

class UsernameFragment : BaseFragment() {

    var itemCount: Int = 0
    lateinit var name: String

    override val layoutId: Int = R.layout.view_username
    private val viewModel by viewModel<UsernameViewModel>()
    /**
     * The cast happens on first use, so it requires the hosting activity to be a MainActivity.
     */
    private val mainActivity by lazy { activity as MainActivity }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires any enter transition to be a Slide. The badges background loads only
        // after the slide ends, and the end listener is registered once the slide starts. A screen
        // already closed when the slide ends has no view to load it into.
        enterTransition?.let {
            it as Slide
            it.onTransitionStart {
                it.onTransitionEnd {
                    view?.findViewById<ImageView>(R.id.image_background_patch_badges)?.load(R.drawable.background_badges_section, onSuccess = { _, _ -> })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        observeViewModelStates()
    }

    private fun setupButtons() {
        // Runs from onViewCreated, so the view is set at this point.
        view!!.findViewById<ScaleButton>(R.id.button_set).apply {
            loadBackground(R.drawable.button_background)

            onClick {
                // The original casing is kept for the name that is submitted.
                var username = view!!.findViewById<EditText>(R.id.username_text).text.toString()
                // A lowercase copy, built with the root locale so results do not depend on the
                // device language, is used only for the checks, making them case-insensitive.
                val uncapitalisedUsername = view!!.findViewById<EditText>(R.id.username_text).text.toString().toLowerCase(Locale.ROOT)

                // Checked first. The prompt is shown in the taken label and hidden again after
                // 2000 ms.
                if (username.isEmpty()) {
                    view!!.findViewById<TextView>(R.id.text_taken).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.text_taken).text = getString(R.string.enter_username)
                    delay(2000) { view!!.findViewById<TextView>(R.id.text_taken).visibility = View.INVISIBLE }
                }
                else if (uncapitalisedUsername.contains("bastard") || uncapitalisedUsername.contains("bitch") || uncapitalisedUsername.contains("blowjob") || uncapitalisedUsername.contains(
                        "faggot") || uncapitalisedUsername.contains("jackass") || uncapitalisedUsername.contains("nigger") || uncapitalisedUsername.contains(
                        "penis") || uncapitalisedUsername.contains("pussy") || uncapitalisedUsername.contains("queef") || uncapitalisedUsername.contains(
                        "queer") || uncapitalisedUsername.contains("shit") || uncapitalisedUsername.contains("slut") || uncapitalisedUsername.contains(
                        "vagina") || uncapitalisedUsername.contains("whore") || uncapitalisedUsername.contains("fuck") || uncapitalisedUsername.contains("dick")) {
                    // Matching is by substring, so a listed word anywhere in the name, even inside
                    // a longer word, rejects it.
                    showToast("Your username contains inappropriate words")
                }
                else if (uncapitalisedUsername.contains("http") || uncapitalisedUsername.contains("www.")) {
                    showToast("Your username contains links, which are not allowed")
                }
                else {
                    // Hidden again only by the observer once a state arrives.
                    mainActivity.showLoadingView()
                    // The upper bound of nextInt is exclusive, so the suffix is 10000 to 99998 and
                    // always five digits. For example, "Ann" is sent as "Ann_48213". The text
                    // field itself is left unchanged.
                    username += "_" + Random.nextInt(10000, 99999)
                    viewModel.setUsername(username)
                }
            }
        }

        view!!.findViewById<EditText>(R.id.username_text).loadBackground(R.drawable.background_brown)

        view!!.findViewById<ScaleButton>(R.id.button_back).apply {
            loadBackground(R.drawable.button_close)
            onClick {
                // Leaves without submitting anything.
                fragmentManager?.popBackStack()
            }
        }
    }

    private fun observeViewModelStates() {
        // The fragment is the lifecycle owner, so updates are delivered only while it is active.
        viewModel.states.observe(this, Observer {
            it?.let {
                when (it) {
                    is UsernameViewModel.UsernameSet -> {
                        mainActivity.hideLoadingView()
                        // This screen is popped first so that the trades screen replaces it rather
                        // than stacking above it.
                        fragmentManager?.popBackStack()
                        showFragment(TradesFragment(), "trades")
                    }

                    is ErrorState -> {
                        mainActivity.hideLoadingView()
                        // Both sources are checked independently, so an error carrying both an
                        // exception and a resource id shows two toasts.
                        it.error?.localizedMessage?.let { showToast(it) }
                        it.messageResId?.let { showToast(it) }
                    }
                }
            }
        })
    }
}

/*
 * Fills the challenge screen with three ranking texts, an instructions text and a challenge image,
 * and adds a close button and a leaderboard button. Data subscriptions start in setupObserver,
 * which runs only after the Slide enter transition has ended and the board background has loaded.
 * Texts come from view model callbacks, while the image comes from ChallengeImageObserver, which
 * is bound to the fragment's lifecycle. The leaderboard button opens the board named by
 * mainActivity.challengeBoard when Google Play Games permission is already held, and asks for that
 * permission otherwise.
 */
package com.ralderio.view.challenge

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.transition.Slide
import com.ralderio.R
import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ChallengeFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_challenge

    /**
     * Resolved on first use, so it must not be read before the fragment is attached, and the cast
     * fails if any activity other than MainActivity hosts the fragment.
     */
    internal val mainActivity: MainActivity by lazy { activity as MainActivity }
    internal val googlePlayGamesHelper: GooglePlayGamesHelper by inject()
    /**
     * The Koin scope is looked up while the fragment is constructed, so it has to exist before
     * then. The audio player is taken from it at the same moment.
     */
    private val mainScope: Scope = getKoin().getScope("mainScope")
    internal val audioPlayer: HomeAudioPlayer = mainScope.get()

    private val viewModel: ChallengeViewModel by viewModel()
    private val challengeImageObserver: ChallengeImageObserver by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no enter transition set, setupObserver is never reached from here. Any transition
        // that is not a Slide makes the cast fail.
        enterTransition?.let { transition ->
            (transition as Slide).onTransitionStart {
                transition.onTransitionEnd {
                    // If the view is already gone, or the background does not load, onSuccess does
                    // not fire and no subscriptions are made.
                    view?.findViewById<AppCompatImageView>(R.id.image_items_background)?.load(
                        imageResId = R.drawable.background_shop_board,
                        onSuccess = { _, _ ->
                            setupObserver()
                        })
                }
            }
        }
    }


    internal fun setupObserver() {
        viewModel.getFirstPlace {
            // Blank values are skipped, so earlier rank text is never replaced by empty text. A
            // value that arrives after the screen is left finds no view and is dropped.
            if (it.isEmpty() || it.isBlank()) return@getFirstPlace

            view?.findViewById<TextView>(R.id.text_first_place)?.text = it
        }
        viewModel.getSecondPlace {
            if (it.isEmpty() || it.isBlank()) return@getSecondPlace

            view?.findViewById<TextView>(R.id.text_second_place)?.text = it
        }
        viewModel.getThirdPlace {
            if (it.isEmpty() || it.isBlank()) return@getThirdPlace

            view?.findViewById<TextView>(R.id.text_third_place)?.text = it
        }
        viewModel.getInstructions {
            if (it.isEmpty() || it.isBlank()) return@getInstructions

            view?.findViewById<TextView>(R.id.text_instructions)?.text = it
        }
        // Null and empty storage paths are ignored. A non-empty path is loaded from Firebase
        // Storage into challenge_image.
        challengeImageObserver.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.challenge_image)
                    .loadFirebaseStorage(it)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ScaleButton>(R.id.back_button).apply {
            loadBackground(R.drawable.button_close)
            onClick {
                fragmentManager?.popBackStack()
            }
        }

        // When challengeBoard equals "1", the leaderboard button is hidden, but its click handler
        // below is still set.
        if(mainActivity.challengeBoard == "1") {
            requireView().findViewById<ScaleButton>(R.id.button_leaderboard).visibility = View.GONE
        }


        requireView().findViewById<ScaleButton>(R.id.button_leaderboard).apply {
            loadBackground(R.drawable.button_background)
            onClick {
                val account = GoogleSignIn.getLastSignedInAccount(mainActivity)
                if (GoogleSignIn.hasPermissions(account, Games.SCOPE_GAMES_LITE)) {
                    // Already signed in
                    googlePlayGamesHelper.silentSignIn(mainActivity) {
                        Toast.makeText(
                            mainActivity,
                            "Successfully signed in in Google Play Games",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // This check runs right after silentSignIn is started, not from its callback.
                    // The board therefore opens only if the helper already reports a signed-in
                    // user at this moment.
                    if (googlePlayGamesHelper.isUserSignedIn(mainActivity)) {
                        googlePlayGamesHelper.showChallengeLeaderBoard(mainActivity, mainActivity.challengeBoard)
                    }
                } else {
                    // No Google Play Games permission yet. Ask for it
                    GoogleSignIn.requestPermissions(
                        mainActivity,
                        1,
                        account,
                        Games.SCOPE_GAMES_LITE
                    )
                }
                // Plays on every click, whichever branch ran.
                audioPlayer.playTap()
            }
        }
    }
}

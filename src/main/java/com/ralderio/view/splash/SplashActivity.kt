/*
 * Shows a splash screen while it checks network and sign-in state, then sends the user on. Each
 * resume checks connectivity; a signed-out user is sent to FirebaseUI sign-in, and a signed-in one
 * is reloaded before the view model reads their stored data. Two seconds after creation, init
 * subscribes to the view model's states, and a read result opens the intro or main screen, saving
 * a new user first when none was fetched.
 */
package com.ralderio.view.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getIntroPassed
import com.ralderio.view.ErrorState
import com.ralderio.view.intro.IntroActivity
import com.ralderio.view.main.MainActivity
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import io.jaldazo.kit.extension.isNetworkAvailable
import io.jaldazo.kit.extension.loadBackground
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * finishAffinity closes the caller's task activities, and the flags start the splash as
         * the root of a new, empty task, so back cannot return to them.
         */
        fun startClear(activity: AppCompatActivity) {
            val intent = Intent(activity, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.finishAffinity()
            activity.startActivity(intent)
        }

        /**
         * Matched in onActivityResult to tell the sign-in result apart from other results.
         */
        private const val RC_SIGN_IN = 123
    }

    private val dialogHelper: DialogHelper by inject()
    private val viewModel: SplashViewModel by viewModel()
    /**
     * Milliseconds between onCreate and init, so states are only observed after this delay.
     */
    private val splashScreenDuration = 2000L

    internal val sharedPreferences: SecurePreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        findViewById<ConstraintLayout>(R.id.main_container).loadBackground(R.drawable.background_splash)
        // The version text comes from a format string filled with a fixed version value.
        findViewById<TextView>(R.id.version_text_view).text = String.format(getString(R.string.version_text), "2.2.5")
        with(findViewById<ImageView>(R.id.loading_ship)) {
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.wobblefast))
        }

        // The delayed init runs on the main thread, so the observer it registers is attached after
        // any resume that has already started the user read.
        Handler().postDelayed({
            init()
        }, splashScreenDuration)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the sign-in screen; without network the
        // dialog's action closes the splash.
        if (!isNetworkAvailable()) {
            dialogHelper.showInfoDialog(this, R.string.internet_connection_required,
                    R.string.internet_connection_required_desc, null, false) {
                finish()
            }
        } else {
            val auth = FirebaseAuth.getInstance()
            // No signed-in user: launch sign-in with the Google and Facebook providers, and its
            // result arrives in onActivityResult before the next resume repeats these checks.
            if (auth.currentUser == null) {
                val providers = listOf(
                        AuthUI.IdpConfig.GoogleBuilder().build(),
                        AuthUI.IdpConfig.FacebookBuilder().build())

                // Create and launch sign-in intent
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setTheme(R.style.AppTheme_LoginScreen)
                                .setTosAndPrivacyPolicyUrls("https://app.example/privacypolicy.html",
                                        "https://app.example/privacypolicy.html")
                                .setIsSmartLockEnabled(false)
                                .build(),
                        RC_SIGN_IN)
            } else {
                // Reloading refreshes the user's state from Firebase; only a successful reload
                // asks the view model to read the user's data, whose result reaches the observer
                // set up in init.
                FirebaseAuth.getInstance().currentUser?.reload()?.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        viewModel.readCurrentUserData()
                    } else {
                        // On a failed reload the splash stays open with an error dialog and moves
                        // on only on a later resume.
                        dialogHelper.showInfoDialog(this,
                                R.string.email_confirmation_error,
                                R.string.email_confirmation_error_desc)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A sign-in left without signing in closes the splash instead of opening it again.
        if (requestCode == RC_SIGN_IN && resultCode != RESULT_OK) finish()
    }

    /**
     * Without network no observer is registered, so no read result ever moves the user on from
     * this activity instance.
     */
    private fun init() {
        if (isNetworkAvailable()) {
            viewModel.states.observe(this, Observer {
                it?.let {
                    when (it) {
                        is SplashViewModel.ReadCurrentUserState -> {
                            // A fetched user goes to main once the intro has been passed,
                            // otherwise to the intro, and the splash finishes either way.
                            if (it.userFetched) {
                                if (sharedPreferences.getIntroPassed()) {
                                    startMainActivity()
                                } else {
                                    IntroActivity.start(this)
                                }
                                finish()
                            } else {
                                // No stored user data: save the user first, and only in that
                                // callback open the intro and finish.
                                viewModel.saveUserFirebase {
                                    IntroActivity.start(this)
                                    finish()
                                }
                            }
                        }
                        is ErrorState -> {
                            // Errors show a toast only when they carry a message id, and the
                            // splash stays open.
                            it.messageResId?.let { id -> Toast.makeText(this, id, Toast.LENGTH_LONG).show() }
                        }
                    }
                }
            })
        }

    }

    internal fun startMainActivity() {
        // A "screen_id" extra on the launching intent is passed on to the main screen; without it
        // the main screen opens with no extras.
        if (intent.extras != null && intent.hasExtra("screen_id"))
            MainActivity.start(this, Bundle().apply {
                putString("screen_id", intent.getStringExtra("screen_id"))
            })
        else
            MainActivity.start(this)

    }

}

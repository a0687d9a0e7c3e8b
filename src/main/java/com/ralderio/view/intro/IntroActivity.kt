/*
 * Hosts the onboarding screen: onCreate creates the IntroViewModel, subscribes to its states and
 * places an IntroFragment into the container. Whenever an AuthState arrives with no current user,
 * the secure preferences are wiped and the app restarts through SplashActivity. The companion
 * start helpers launch this activity, optionally carrying extras such as the started_from_settings
 * flag.
 */
package com.ralderio.view.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.clear
import com.ralderio.view.auth.AuthViewModel
import com.ralderio.view.splash.SplashActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntroActivity : AppCompatActivity() {

    private val viewModel: IntroViewModel by viewModel()
    private val sharedPreferences: SecurePreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // Called before subscribing; LiveData hands its latest value to the observer once it
        // attaches, so a state produced here is still delivered.
        viewModel.getCurrentUser()//eval lazy
        observeViewStates()

        val introFragment = IntroFragment()
        val extra = Bundle()
        // A missing flag reads as false.
        extra.putBoolean("started_from_settings", intent.getBooleanExtra("started_from_settings", false))
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, introFragment, "intro")
        fragmentTransaction.commit()
    }

    private fun observeViewStates() {
        // Any state other than AuthState is ignored, and an AuthState that has a user leaves the
        // screen as it is.
        viewModel.states.observe(this, Observer { state ->
            if (state is AuthViewModel.AuthState) {
                state.currentUser ?: run {
                    sharedPreferences.clear()
                    SplashActivity.startClear(this)
                }
            }
        })
    }

    companion object {

        fun start(context: Context?) {
            val intent = Intent(context, IntroActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * The extras are copied into the intent, where onCreate reads started_from_settings.
         */
        fun start(context: Context?, extras: Bundle) {
            val intent = Intent(context, IntroActivity::class.java)
            intent.putExtras(extras)
            context?.startActivity(intent)
        }
    }
}

/*
 * Sends the user back through SplashActivity once they are signed out. On view creation it starts
 * the auth view model's listener and watches its states. It reacts only to an AuthState with no
 * current user, and ignores any other state type on the same LiveData.
 */
package com.ralderio.view.auth

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.splash.SplashActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class AuthFragment : BaseFragment() {
    private val viewModel by lazy { getViewModel<AuthViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getCurrentUser()

        viewModel.states.observe(this, Observer<ViewModelState> { state ->
            if (state !is AuthViewModel.AuthState)
                return@Observer

            if (state.currentUser == null) {
                SplashActivity.startClear(activity as AppCompatActivity)
            }
        })
    }
}

/*
 * Publishes the signed-in FirebaseUser, or null, as an AuthState each time Firebase reports an
 * auth change. Publishing starts once getCurrentUser registers the listener.
 */
package com.ralderio.view.auth

import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

@Suppress("MemberVisibilityCanBePrivate")
open class AuthViewModel : BaseViewModel() {
    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    private var authListener: FirebaseAuth.AuthStateListener? = null

    fun getCurrentUser() {
        authListener = FirebaseAuth.AuthStateListener {
            update(AuthState(it.currentUser))
        }

        firebaseAuth.addAuthStateListener(authListener!!)
    }

    override fun onCleared() {
        super.onCleared()

        // Removing the listener on clear stops updates to a view model that no longer exists.
        authListener?.let {
            firebaseAuth.removeAuthStateListener(it)
        }
    }

    data class AuthState(val currentUser: FirebaseUser?) : ViewModelState()
}

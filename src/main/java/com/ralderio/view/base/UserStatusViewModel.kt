package com.ralderio.view.base

import com.ralderio.data.SecurePreferences
import com.ralderio.view.ViewModelState
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

@Suppress("MemberVisibilityCanBePrivate")
open class UserStatusViewModel(
    protected val sharedPreferences: SecurePreferences,
    protected val database: DatabaseReference,
    protected val auth: FirebaseAuth
) : BaseViewModel() {

    /**
     * Has no fields. Observers only check its type.
     */
    class ShouldLogoutState : ViewModelState()
}

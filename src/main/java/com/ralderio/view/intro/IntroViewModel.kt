/*
 * Reuses AuthViewModel unchanged so IntroActivity can observe its AuthState emissions.
 */
package com.ralderio.view.intro

import com.ralderio.view.auth.AuthViewModel

class IntroViewModel : AuthViewModel()

/*
 * Carries a failure as a Throwable, a string resource id, or both.
 */
package com.ralderio.view

data class ErrorState(val error: Throwable? = null, val messageResId: Int? = null) : ViewModelState()

package com.ralderio.view.home

/**
 * Stateless, so one shared object serves every dismissal of the no-internet notice.
 */
internal object NoInternetAction : Function0<Unit> {
  override operator fun invoke() {
    // Nothing to do when the no-internet notice is dismissed.
  }
}

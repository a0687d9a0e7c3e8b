/*
 * A stateless no-op action for places that need a callback where nothing should happen.
 */
package com.ralderio.view.home

internal object NoChallengeAction : () -> Unit {

    override fun invoke() {
        // Intentionally empty
    }
}

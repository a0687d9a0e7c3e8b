package com.ralderio.view.home

/**
 * No-op callback for callers that need a () -> Unit but have nothing to run.
 */
class EmptyAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}

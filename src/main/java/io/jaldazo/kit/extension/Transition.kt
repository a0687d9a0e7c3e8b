package io.jaldazo.kit.extension

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

/**
 * Calls action when the transition next starts, once.
 */
fun Transition.onTransitionStart(action: () -> Unit) {
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionStart(transition: Transition) {
            transition.removeListener(this)
            action()
        }
    })
}

/**
 * Calls action when the transition next ends, once.
 */
fun Transition.onTransitionEnd(action: () -> Unit) {
    addListener(object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) {
            transition.removeListener(this)
            action()
        }
    })
}

package io.jaldazo.kit.extension

import androidx.recyclerview.widget.RecyclerView

/**
 * True when the content does not fit, so the list can scroll in some direction.
 */
val RecyclerView.isScrollable: Boolean
    get() = canScrollHorizontally(1) || canScrollHorizontally(-1) ||
            canScrollVertically(1) || canScrollVertically(-1)

/**
 * Calls action once, on the first scroll that moves the list; the listener then removes itself.
 */
fun RecyclerView.addOnSingleScrollListener(action: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A layout pass reports (0, 0); only a real move counts.
            if (dx == 0 && dy == 0) return
            recyclerView.removeOnScrollListener(this)
            action()
        }
    })
}

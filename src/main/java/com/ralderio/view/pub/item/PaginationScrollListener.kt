/*
 * Calls loadMoreItems when the list is scrolled to its last item, unless the subclass reports that
 * it is loading or on the last page. The check runs on every scroll event, so isLoading should
 * turn true as soon as loading starts.
 */
package com.ralderio.view.pub.item

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(var layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    /**
     * Shorter lists never load more; for example, 15 items never trigger loading.
     */
    private val pageSize = 20
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount: Int = layoutManager.getItemCount()
        val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
        if (!isLoading() && !isLastPage()) {
            // Loading waits until the last item shows, and needs at least 20 items.
            if (lastVisibleItemPosition == totalItemCount - 1 && totalItemCount >= pageSize) {
                loadMoreItems()
            }
        }
    }

    abstract fun isLoading(): Boolean
    abstract fun isLastPage(): Boolean
    protected abstract fun loadMoreItems()
}

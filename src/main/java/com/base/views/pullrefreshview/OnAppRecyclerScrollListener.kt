package com.base.views.pullrefreshview

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Turns RecyclerView scroll callbacks into start, move and end events. A move reports the first
 * visible position, the number of visible rows and the adapter's item count, which the screens use
 * to load their next page near the end of the list.
 */
abstract class OnAppRecyclerScrollListener : RecyclerView.OnScrollListener() {

    // A drag or fling begins.
    open fun onScrollStart(recyclerView: RecyclerView) {}

    open fun onScrolled(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

    // The list has come to rest.
    open fun onScrollEnd(recyclerView: RecyclerView) {}

    private var scrolling = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE && !scrolling) {
            scrolling = true
            onScrollStart(recyclerView)
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolling) {
            scrolling = false
            onScrollEnd(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        // Grid layouts extend LinearLayoutManager; other managers report from position 0.
        val firstVisibleItem = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        onScrolled(recyclerView, firstVisibleItem, recyclerView.childCount, layoutManager?.itemCount ?: 0)
    }
}

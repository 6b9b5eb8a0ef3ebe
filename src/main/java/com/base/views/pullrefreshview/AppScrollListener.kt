/*
 * Callbacks for scroll start, ongoing scroll position and scroll end, which AppPullRefreshLayout
 * relays from its list.
 */
package com.base.views.pullrefreshview

import android.support.v7.widget.RecyclerView

interface AppScrollListener {
    fun onScrollStart(recyclerView: RecyclerView)
    fun onScrolled(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
    fun onScrollEnd(recyclerView: RecyclerView)
}

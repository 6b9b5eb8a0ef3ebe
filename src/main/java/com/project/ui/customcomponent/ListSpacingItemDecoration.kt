package com.project.ui.customcomponent

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ListSpacingItemDecoration(private val context: Context,private val spacing: Int): RecyclerView.ItemDecoration() {

    // No spacing above the first item or below the last child.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // childCount counts adapter items, not attached child views.
        val childCount = state.itemCount
        val top = if(position == 0) 0 else spacing/2
        // Zero bottom applies only where position equals childCount minus one.
        val bottom = if(position == childCount-1) 0 else spacing/2
        outRect.set(0, top,0, bottom)
    }
}

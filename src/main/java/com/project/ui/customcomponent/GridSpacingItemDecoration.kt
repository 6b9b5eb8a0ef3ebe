/*
 * Sets per-item offsets for a RecyclerView grid. Each item gets half the spacing on its inner
 * sides, so two neighbours add up to the full spacing. The first row gets no top offset, and the
 * outer edges of the grid get no side offset. Only span counts 2, 3 and 4 are handled; for any
 * other count the offsets stay as the base call leaves them.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(private val context: Context, private val spacing: Int = 0, private val spanCount: Int = 3) : RecyclerView.ItemDecoration() {

    // First row gets no top spacing; outer columns get no spacing on their outer side.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Integer division drops an odd remainder, so spacing 10 gives 5 per side and spacing 11
        // also gives 5.
        val halfSpacing = spacing / 2
        // Positions 0 to spanCount-1 form the first row: with spanCount 3, position 2 gets top 0
        // and position 3 gets halfSpacing.
        val top = if (position < spanCount) 0 else halfSpacing
        when (spanCount) {
            4 -> {
                when (position % spanCount) {
                    0 -> outRect.set(0, top, halfSpacing, halfSpacing)
                    3 -> outRect.set(halfSpacing, top, 0, halfSpacing)
                    else -> outRect.set(halfSpacing, top, halfSpacing, halfSpacing)
                }
            }
            3 -> {
                when (position % spanCount) {
                    0 -> outRect.set(0, top, halfSpacing, halfSpacing)
                    2 -> outRect.set(halfSpacing, top, 0, halfSpacing)
                    1 -> outRect.set(halfSpacing, top, halfSpacing, halfSpacing)
                }
            }
            2 -> {
                when (position % spanCount) {
                    0 -> outRect.set(0, top, halfSpacing, halfSpacing)
                    1 -> outRect.set(halfSpacing, top, 0, halfSpacing)

                }
            }

        }
    }
}

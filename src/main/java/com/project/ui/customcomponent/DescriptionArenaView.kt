/*
 * Custom FrameLayout that inflates layout_notification_arena into itself and shows a title string,
 * formatted through setAngleSpans, in its titleDescription view.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.project.text.setAngleSpans
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_notification_arena.view.*

class DescriptionArenaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var titleText = ""

    init {
        // Inflating with this as the root puts the layout's children inside this view, so
        // titleDescription can be found after init.
        View.inflate(context, R.layout.layout_notification_arena, this)
    }

    fun setTitle(titleQuestion: String) {
        titleText = titleQuestion
        titleDescription.setAngleSpans(titleQuestion)
    }
}

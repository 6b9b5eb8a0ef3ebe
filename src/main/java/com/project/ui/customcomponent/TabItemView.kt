/*
 * Tab view that inflates a single text label and changes its background and text colour when the
 * selection changes. The four public colour and background fields are read only inside
 * setSelected, so changes to them take effect at the next selection call.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.wes.ups.R as ViewIds
import com.wes.ups.R

class TabItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var textTabColor: Int = Color.BLACK
        get() = field

    var textTabColorSelected: Int = Color.WHITE
        get() = field

    var backgroundTabSelected: Int = 0
        get() = field

    var backgroundTab: Int = 0
        get() = field

    init {
        View.inflate(context, R.layout.item_tab, this)
    }

    fun setText(value: String){
        findViewById<UPSTextView>(ViewIds.id.tvTabName).text = value
    }

    fun getText():String{
        return findViewById<UPSTextView>(ViewIds.id.tvTabName).text.toString()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            // Zero means no selected background resource, so the tab becomes transparent instead.
            if (backgroundTabSelected != 0) {
                setBackgroundResource(backgroundTabSelected)
            } else {
                setBackgroundColor(Color.TRANSPARENT)
            }
            findViewById<UPSTextView>(ViewIds.id.tvTabName).setTextColor(textTabColorSelected)

        } else {
            // The unselected background resource is applied only when it differs from the selected
            // one. When both are equal, including both being zero, the tab becomes transparent.
            if (backgroundTabSelected != backgroundTab) {
                setBackgroundResource(backgroundTab)
            } else {
                setBackgroundColor(Color.TRANSPARENT)
            }
            findViewById<UPSTextView>(ViewIds.id.tvTabName).setTextColor(textTabColor)
        }
    }

}

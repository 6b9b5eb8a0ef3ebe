/*
 * Button whose typeface is loaded from the fonts folder in the app assets. The file name comes
 * from the fontName attribute of the UPSText styleable, and Nunito-ExtraBold is used when that
 * attribute is absent. The typed array is recycled before the font is loaded.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Button
import com.wes.ups.R as ViewIds

class UPSButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Button(context, attrs, defStyleAttr) {

    init {
        val styleText = context.obtainStyledAttributes(attrs, ViewIds.styleable.UPSText)
        val fontName = styleText.getText(ViewIds.styleable.UPSText_fontName)
        styleText.recycle()
        if (fontName != null) {
            typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
        }else{
            typeface = Typeface.createFromAsset(context.assets, "fonts/Nunito-ExtraBold.ttf")
        }

    }
}

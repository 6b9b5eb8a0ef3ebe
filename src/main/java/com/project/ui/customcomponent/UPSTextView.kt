/*
 * Open text view whose typeface is loaded from the fonts folder in the assets, named by the
 * UPSText fontName attribute, with Nunito-Regular used when the attribute is absent. The typed
 * array is recycled before loading. setFontFromAsset can later replace the typeface with any other
 * asset font by file name, and subclasses inherit this font handling.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.wes.ups.R as ViewIds

open class UPSTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    init {
        val styleText = context.obtainStyledAttributes(attrs, ViewIds.styleable.UPSText)
        val fontName = styleText.getText(ViewIds.styleable.UPSText_fontName)
        styleText.recycle()
        if (fontName != null) {
            typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
        }else{
            typeface = Typeface.createFromAsset(context.assets, "fonts/Nunito-Regular.ttf")
        }

    }

    fun setFontFromAsset(font :String){
        typeface = Typeface.createFromAsset(context.assets, "fonts/$font")
    }
}

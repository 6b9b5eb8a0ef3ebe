/*
 * Edit text whose typeface is loaded from the fonts folder in the assets, named by the UPSText
 * fontName attribute, with Nunito-Regular used when the attribute is absent. The default style
 * attribute is the platform editTextStyle, so the field keeps standard edit-text styling when it
 * is built from code.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText
import com.wes.ups.R as ViewIds

class UPSEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) : EditText(context, attrs, defStyleAttr) {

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
}

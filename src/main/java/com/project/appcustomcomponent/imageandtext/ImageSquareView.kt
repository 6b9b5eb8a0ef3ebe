/*
 * Wraps an inflated layout holding a card and an image view, so callers can load an image by URL
 * into the image, cropped to fill, and change the card's background drawable.
 */
package com.project.appcustomcomponent.imageandtext

import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.wes.ups.R as ViewIds
import com.base.util.loadImage
import com.wes.ups.R

class ImageSquareView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflating in init, which runs after every constructor, makes sure the imageChoose and
        // cardView ids exist before either setter looks them up.
        View.inflate(context, R.layout.item_rectagle_image, this)
    }

    fun setImage(url: String) {
        val imageChoose = findViewById<ImageView>(ViewIds.id.imageChoose)
        imageChoose.loadImage(url)
        findViewById<ImageView>(ViewIds.id.imageChoose).scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun setResourceBackground(id: Int) {
        findViewById<CardView>(ViewIds.id.cardView).setBackgroundResource(id)
    }
}

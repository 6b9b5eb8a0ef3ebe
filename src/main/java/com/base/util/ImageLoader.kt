/*
 * ImageView extensions that load a URL or a drawable resource through Glide bound to the
 * application context, so requests are not tied to an activity's lifecycle. The URL loaders stop
 * early on null or blank input, showing the placeholder or clearing the view. A placeholder of -1
 * means none.
 */
package com.base.util

import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.project.MyApplication
import com.wes.ups.R

fun ImageView.loadImageWithTransform(url: String?, @DrawableRes placeholder: Int = -1, round: Int = 10) {

    if (url.isNullOrBlank()) {
        // Show placeholder if url is null or blank
        if (placeholder != -1) {
            setImageResource(placeholder)
        } else {
            setImageDrawable(null)
        }
        return
    }
    // The image is first cropped to the view's bounds, then its corners are rounded by round
    // pixels, 10 by default.
    val requestOptions = RequestOptions()
        .transforms(CenterCrop(), RoundedCorners(round))
    if (placeholder != -1) requestOptions.placeholder(placeholder)

    Glide.with(MyApplication.getInstance())
        .load(url)
        .apply(requestOptions)
        .into(this)
}

/**
 * Unlike loadImageWithTransform, a rectangle placeholder shows unless -1 is passed, and the image
 * is decoded at 512 by 512 with no crop.
 */
fun ImageView.loadImage(
    url: String?,
    @DrawableRes placeholder: Int = R.drawable.dummy_rectangle_avatar,
    width: Int = 512,
    height: Int = 512
) {

    if (url.isNullOrBlank()) {
        // Show placeholder if url is null or blank
        if (placeholder != -1) {
            setImageResource(placeholder)
        } else {
            setImageDrawable(null)
        }
        return
    }

    val requestOptions = RequestOptions()
        .override(width, height)

    if (placeholder != -1) requestOptions.placeholder(placeholder)

    Glide.with(MyApplication.getInstance())
        .load(url)
        .apply(requestOptions)
        .into(this)
}

fun ImageView.loadResourceImage(
    @DrawableRes resourceId: Int,
    @DrawableRes placeholder: Int = -1,
    width: Int = 512,
    height: Int = 512
) {
    // There is no blank check here, since a resource id is always given.
    val requestOptions = RequestOptions().override(width, height)

    if (placeholder != -1) requestOptions.placeholder(placeholder)

    Glide.with(MyApplication.getInstance())
        .load(resourceId)
        .apply(requestOptions)
        .into(this)
}

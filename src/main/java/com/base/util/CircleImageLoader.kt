/*
 * Loads avatar images through Glide as bitmaps, with a placeholder, a requested size and full disk
 * caching. Of the four loaders, only loadCircleBitmap passes the result through
 * RoundedBitmapTarget, which wraps the decoded bitmap in a circular RoundedBitmapDrawable; the
 * other three hand the bitmap to the ImageView as loaded. A null url is passed to Glide as an
 * empty string rather than null.
 */
package com.base.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.annotation.DrawableRes
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.wes.ups.R

object CircleImageLoader {

    /**
     * Keeps the context for its resources and the ImageView to set the drawable on; at its one
     * call site the view given to the superclass is that same ImageView.
     */
    private class RoundedBitmapTarget(private val context: Context,private val imageView: ImageView, view: ImageView) : BitmapImageViewTarget(view) {
        override fun setResource(resource: Bitmap?) {
            // isCircular makes the drawable render a circle sized by the bitmap's shorter side, so
            // a non-square image is not drawn as an oval.
            val drawable = RoundedBitmapDrawableFactory.create(context.resources, resource).apply { isCircular = true }
            imageView.setImageDrawable(drawable)
        }
    }

    /**
     * Width and height default to Target.SIZE_ORIGINAL, so unless given, the bitmap is decoded at
     * the source's full size; the other loaders default to 600 by 600.
     */
    fun loadCircle(context: Context, url: String?, @DrawableRes placeholder: Int = R.drawable.dummy_circle_avatar, imageView: ImageView, width: Int = Target.SIZE_ORIGINAL, height: Int = Target.SIZE_ORIGINAL) {
        val options = RequestOptions().placeholder(placeholder).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context).asBitmap().load(url ?: "").apply(options).into(imageView)
    }

    /**
     * Same request as loadCircle; only the default size differs.
     */
    fun loadCircleCached(context: Context, url: String?, @DrawableRes placeholder: Int = R.drawable.dummy_circle_avatar, imageView: ImageView, width: Int = 600, height: Int = 600) {
        val options = RequestOptions().placeholder(placeholder).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context).asBitmap().load(url ?: "").apply(options).into(imageView)
    }

    fun loadCircleUri(context: Context, uri: Uri, @DrawableRes placeholder: Int = R.drawable.dummy_circle_avatar, imageView: ImageView, width: Int = 600, height: Int = 600) {
        // centerCrop fills the 600 by 600 box and cuts off whatever overflows, so a 1200 by 800
        // photo loses 200 pixels from each side.
        val options = RequestOptions().centerCrop().placeholder(placeholder).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context).asBitmap().load(uri).apply(options).into(imageView)
    }

    fun loadCircleBitmap(context: Context, url: String?, @DrawableRes placeholder: Int = R.drawable.dummy_circle_avatar, imageView: ImageView, width: Int = 600, height: Int = 600) {
        val options = RequestOptions().centerCrop().placeholder(placeholder).override(width, height).diskCacheStrategy(DiskCacheStrategy.ALL)
        // The target gets imageView twice: once as the view Glide sizes the request against, once
        // as the view that receives the circular drawable.
        Glide.with(context).asBitmap().load(url ?: "").apply(options).into(RoundedBitmapTarget(context,imageView, imageView))
    }
}

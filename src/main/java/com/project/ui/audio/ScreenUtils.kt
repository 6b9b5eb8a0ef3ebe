package com.project.ui.audio

import android.content.Context

object ScreenUtils {

    /**
     * The screen's width and height in pixels, in that order.
     */
    fun getScreenSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    fun getScreenWidth(context: Context): Int = getScreenSize(context)[0]
}

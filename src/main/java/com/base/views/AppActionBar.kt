/*
 * Hosts a swappable action bar: setContent clears old children, takes an ActionBarProvider from
 * the BinderProvider, inflates its getType() layout into this frame, then calls attach and then
 * detach.
 */
package com.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.base.view.ActionBarProvider
import com.base.view.BinderProvider

class AppActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var content : ActionBarProvider? = null
    fun setContent(actionBarContent: BinderProvider){
        removeAllViews()
        this.content = actionBarContent.getBinder()
        inflateContent()
    }

    private fun inflateContent() {
        this.content?.let {
            View.inflate(context, it.getType(), this)
            it.attach(this)
            it.detach()
        }
    }

    fun setTitle(title: String) {
        // Does nothing until setContent has supplied content.
        content?.setTag(title)
    }


}

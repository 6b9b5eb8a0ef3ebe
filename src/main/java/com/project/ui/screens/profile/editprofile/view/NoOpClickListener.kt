/*
 * Click listener that ignores every click, shared as one object.
 */
package com.project.ui.screens.profile.editprofile.view

import android.view.View

internal object NoOpClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
        // do nothing
    }
}

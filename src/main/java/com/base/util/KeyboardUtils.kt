package com.base.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    // Hides the soft keyboard from the focused view, or from the window when nothing has focus.
    fun hideKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View = activity.currentFocus ?: activity.window.decorView
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // Shows the soft keyboard for the focused view; callers request focus first.
    fun showKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View = activity.currentFocus ?: activity.window.decorView
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/*
 * Opens the named SharedPreferences file in private mode for this app.
 */
package com.base.prefs

import android.content.Context
import android.content.SharedPreferences

object SharedPrefsHelper {

    fun openPrefs(context: Context, name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}

/*
 * Stores one value under a key, picking the typed SharedPreferences putter by the value's runtime
 * type and falling back to a Gson JSON string for anything else. Each branch opens its own editor
 * and calls apply, so the write to disk happens asynchronously.
 */
package com.base.prefs

import android.content.SharedPreferences
import com.google.gson.Gson

object PrefsWriter {
fun putPref(prefs: SharedPreferences, key: String, value: Any) = with(prefs) {
    when (value) {
        is String -> {
            val editor = edit()
            editor.putString(key, value)
            editor.apply()
        }
        is Int -> {
            val editor = edit()
            editor.putInt(key, value)
            editor.apply()
        }
        is Boolean -> {
            val editor = edit()
            editor.putBoolean(key, value)
            editor.apply()
        }
        is Float -> {
            val editor = edit()
            editor.putFloat(key, value)
            editor.apply()
        }
        is Long -> {
            val editor = edit()
            editor.putLong(key, value)
            editor.apply()
        }
        else -> {
            // Any other type is stored as JSON
            val editor = edit()
            // A Double is not a Float, so 1.5 as a Double lands here and is stored as the string
            // "1.5"; read such values back with getString.
            editor.putString(key, Gson().toJson(value))
            editor.apply()
        }
    }
}
}

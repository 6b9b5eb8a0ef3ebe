/*
 * Turns itself into a JSON string with Gson whenever `toString` is called.
 */
package com.project.ui.screens.authen.signup.model

import com.google.gson.Gson

class BaseJsonModel {

    override fun toString(): String {
        return Gson().toJson(this)
    }
}

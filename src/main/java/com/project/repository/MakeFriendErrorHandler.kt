/*
 * Error callback that prints the stack trace and logs under request.make.friend.
 */
package com.project.repository

import android.util.Log
import com.base.api.errors.BaseError

private val MakeFriendErrorHandler: (String, BaseError) -> Unit = { _, error ->
    error.printStackTrace()
    Log.e("request.make.friend", Unit.toString())
}

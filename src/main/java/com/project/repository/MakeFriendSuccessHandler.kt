/*
 * File-private success callback that ignores its tag and response.
 */
package com.project.repository

import com.project.api.UPSResponse

private val MakeFriendSuccessHandler: (String, UPSResponse<Any>) -> Unit = { _, _ ->
}

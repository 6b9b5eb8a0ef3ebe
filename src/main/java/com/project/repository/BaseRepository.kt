/*
 * Gives each subclass the shared Api taken from the application singleton.
 */
package com.project.repository

import com.base.api.Api
import com.project.MyApplication

open class BaseRepository {
    protected val api: Api = MyApplication.getInstance().api
}

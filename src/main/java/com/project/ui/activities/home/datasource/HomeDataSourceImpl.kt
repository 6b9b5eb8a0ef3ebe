/*
 * Supplies home screen data synchronously. fetchUser builds a User from the current session login,
 * or reports onNoUser when there is none. fetchRandom reports Random().nextInt(22), a value from 0
 * to 21. A null callback means nothing is reported.
 */
package com.project.ui.activities.home.datasource

import com.base.api.Api
import com.project.session.AppSession
import com.project.ui.activities.home.HomeContract
import com.project.ui.models.user.User
import java.util.Random

class HomeDataSourceImpl(private val api: Api) : HomeContract.HomeDataSource {
    override fun fetchUser(callback: HomeContract.HomeUserCallback?) {
        val login = AppSession.getInstance().getLogin()
        if (login != null)
            callback?.onUser(User(login.userName, login.level, login.avatarPath))
        else
            callback?.onNoUser()
    }

    override fun fetchRandom(callback: HomeContract.HomeRandomCallback?) {
        callback?.onRandom(Random().nextInt(22))
    }
}

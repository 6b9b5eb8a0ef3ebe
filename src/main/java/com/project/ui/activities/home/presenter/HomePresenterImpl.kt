/*
 * Presenter that builds its own HomeDataSourceImpl and passes itself as the callback, so each load
 * call returns into onUser, onNoUser or onRandom before it finishes. onUser converts the level
 * with UserLevelResolver.forLevel and hands both values to the view; onRandom forwards the number
 * as the badge count.
 */
package com.project.ui.activities.home.presenter

import com.base.api.Api
import com.project.ui.activities.home.HomeContract
import com.project.ui.activities.home.datasource.HomeDataSourceImpl
import com.project.ui.audio.UserLevelResolver
import com.project.ui.models.user.User

class HomePresenterImpl(private val view: HomeContract.HomeView, api: Api) : HomeContract.HomePresenterContract, HomeContract.HomeUserCallback, HomeContract.HomeRandomCallback {
    private val dataSource: HomeContract.HomeDataSource

    init {
        dataSource = HomeDataSourceImpl(api)
    }

    override fun loadUser() {
        dataSource.fetchUser(this)
    }

    override fun loadNotificationBadge() {
        dataSource.fetchRandom(this)
    }

    override fun onUser(userDisplay: User) {
        view.showUser(userDisplay, UserLevelResolver.forLevel(userDisplay.level))
    }

    override fun onNoUser() {

    }

    override fun onRandom(random: Int) {
        view.showNotificationBadge(random)
    }
}

/*
 * Declares the home screen's MVP contracts. The data source reports through HomeUserCallback and
 * HomeRandomCallback, the presenter implements those callbacks and drives the view, and the view
 * renders the user header and the notification badge.
 */
package com.project.ui.activities.home

import com.project.ui.audio.UserLevelDisplay
import com.project.ui.models.user.User

interface HomeContract {
    interface HomeView {
        fun showUser(userDisplay: User, userLevelDisplay: UserLevelDisplay)
        fun showNotificationBadge(random: Int)
    }

    interface HomePresenterContract {
        fun loadUser()
        fun loadNotificationBadge()
    }

    interface HomeDataSource {
        fun fetchUser(callback: HomeUserCallback?)
        fun fetchRandom(callback: HomeRandomCallback?)
    }

    interface HomeUserCallback {
        fun onUser(userDisplay: User)
        fun onNoUser()
    }

    interface HomeRandomCallback {
        fun onRandom(random: Int)
    }
}

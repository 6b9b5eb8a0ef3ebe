/*
 * Runs user searches and friend requests through the Api and reports the outcomes to the
 * SearchView. Each call is skipped when api is null, and results arrive only through the error or
 * success callback passed to the Api.
 */
package com.project.ui.screens.profile.search.presenter

import android.util.Log
import com.base.api.Api
import com.project.ui.LessonCatalog
import com.project.ui.screens.profile.search.dialog.SearchView

class SearchPresenterImpl(private val api: Api?, val view: SearchView) : SearchPresenter {

    private var page = 0

    override fun search(isReset: Boolean, key: String) {
        // A reset starts again from page 0; otherwise the stored page is sent unchanged.
        if (isReset) page = 0
        api?.getListUser(
            "request.search", page, LessonCatalog.defaultLimit, key,
            { _, err ->
                err.printStackTrace()
                Log.e("request.search",Unit.toString())
            },
            { _, response ->
                val data = response.data
                // A response without data leaves the view untouched.
                if (data != null) {
                    view.showSearchResults(data)
                }
            }
        )
    }

    override fun addFriend(userId: String) {
        api?.makeFriendRequest(
            "request.addFriend", userId,
            { _, err ->
                err.printStackTrace()
                Log.e("request.search",Unit.toString())
                view.showAddFriendFailure(userId)
            },
            { _, response ->
                if (response.code == 0) {
                    view.showAddFriendSuccess(userId)
                } else {
                    view.showAddFriendFailure(userId)
                }
            }
        )
    }

    override fun removeFriend(userId: String) {
    }

    companion object {}
}

/*
 * Asks the app's API for users matching a search key and hands any returned list to a LookUpView.
 */
package com.project.ui.screens.look_up_learning_results.presenter

import com.project.MyApplication
import com.project.api.UPSResponse
import com.project.ui.LessonCatalog
import com.project.ui.screens.profile.friends.model.ItemFriend

class LookUpPresenter(val view: LookUpView) {

    /**
     * This is only ever set to 0 in this class, so each request asks for page 0.
     */
    private var page: Int = 0

    fun loadUsers(isReset: Boolean, key: String) {
        if (isReset) {
            page = 0
        }

        // Both callbacks first stop the refresh indicator, so it clears whether the call fails or
        // succeeds.
        MyApplication.getInstance().api.getListUser("", page,
                LessonCatalog.defaultLimit, key, { _, error ->
            view.stopRefreshing()
        }, { _, response: UPSResponse<ArrayList<ItemFriend>> ->
            view.stopRefreshing()
            if (response.code == 0) {
                // Only code 0 with non-null data reaches the view. The error callback only stops
                // the refresh.
                response.data?.let { list ->
                    view.showUsers(list)
                }
            }

        })
    }
}

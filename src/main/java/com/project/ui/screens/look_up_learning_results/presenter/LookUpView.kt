/*
 * Callbacks LookUpPresenter uses to deliver found users and end refreshing.
 */
package com.project.ui.screens.look_up_learning_results.presenter

import com.project.ui.screens.profile.friends.model.ItemFriend

interface LookUpView {
    fun showUsers(data: ArrayList<ItemFriend>)

    fun stopRefreshing()
}

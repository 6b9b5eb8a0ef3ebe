/*
 * Shows the friends list in a three-column grid and filters it with the search bar. Each search
 * calls the API again for the first page. Tapping a friend opens UserDetailDialog with this
 * fragment as target under request code 224. That dialog's outcome comes back through
 * onActivityResult, where the action names "action.challenge" and "action.delete" are matched.
 * getBinder stores the action bar controller, which onViewCreated later reads.
 */
package com.project.ui.screens.profile.friends.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.project.api.UPSResponse
import com.project.ui.LessonCatalog
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.screens.profile.friends.model.FriendPage
import com.project.ui.screens.profile.search.dialog.UserDetailDialog
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_all_friend.*

class FriendListFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_all_friend
    override fun hasActionBar() = true
    private lateinit var actionBarController: ActionBarDefault
    private lateinit var adapterFriend: MyFriendsAdapter

    // actionBarController is assigned only here, so onViewCreated would throw on the lateinit if
    // getBinder had not run first.
    override fun getBinder(): ActionBarProvider = ActionBarDefault(this)
            .apply {
                actionBarController = this
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarController.setTag(getString(R.string.friend_list))
        listFriend.layoutManager = GridLayoutManager(context, 3)
        // The screen width in pixels is handed to the adapter together with the click handler.
        val w = ScreenUtils.getScreenWidth(activityContext)
        adapterFriend = MyFriendsAdapter(
                w, {
            val friendDetailDialog = UserDetailDialog.newInstance(it, 1)

            // 224 must match the requestCode branch in onActivityResult, or the dialog's result is
            // ignored.
            friendDetailDialog.setTargetFragment(this, 224)
            friendDetailDialog.show(fragmentManager, "")
        })
        context?.apply {
            // The spacing is resolved from a dimension resource, which needs a non-null context,
            // hence the context?.apply guard.
            listFriend.addItemDecoration(GridSpacingItemDecoration(context = this,
                    spacing = resources.getDimensionPixelOffset(R.dimen.space_normal)))
        }
        listFriend.adapter = adapterFriend
        // An empty query loads the unfiltered first page.
        loadFriends("")
        imgSearch.setOnClickListener {
            // Surrounding whitespace is trimmed, so a query of only spaces behaves like an empty
            // one.
            val query = searchBar.text.trim().toString()
            loadFriends(query)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results stop here, before any request code is checked.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            224 -> {
                // Both actions carry the friend's id in extras under "key.grades.friend".
                when (data?.action) {
                    "action.challenge" -> {
                        val userId = data.extras?.getString("key.grades.friend")
                    }
                    "action.delete" -> {
                        val userId = data.extras?.getString("key.grades.friend")
                    }
                }
            }
        }
    }

    private fun loadFriends(query: String) {
        // Every load asks for page 0 with LessonCatalog.defaultLimit items, so results beyond one
        // page never show. Failures are only logged.
        api?.getListFriend("", startPage = 0, pageSize = LessonCatalog.defaultLimit, query = query, onError = { _, error ->
            //handle request failure
            error.printStackTrace()
            Log.e("", Unit.toString())
        }) { _, response: UPSResponse<FriendPage> ->
            //handle request response
            response.data?.data?.also {
                // Clearing first makes each response replace the shown list instead of appending.
                // A null data payload leaves the current list untouched.
                adapterFriend.clear()
                adapterFriend.setFriends(it)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

}

/*
 * Shows a three-column grid of friends to invite and returns to the previous screen shortly after
 * one is chosen. onViewCreated builds the list, sets up the grid and creates the adapter, and only
 * then calls initViewModel. The click callback uses the view model, which is safe only because
 * clicks come after that call has run. The view model comes from the activity, so its friends
 * value is shared with other screens of the same activity.
 */
package com.project.ui.screens.arena.home.view.friend

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.handleBackPress
import com.wes.ups.R.id as ViewIds
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.viewmodel.InvitePlayerViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

class InvitePlayerFragment : BaseFragment() {
    private lateinit var viewModel: InvitePlayerViewModel
    private lateinit var listData: ArrayList<ItemFriend>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listData = ArrayList()
        // Builds ten ItemFriend entries locally, all with the same name and with levels 1 through
        // 10.
        for (i in 1..10) {
            val itemFriend = ItemFriend()
            itemFriend.userName = "Phạm Minh Tuấn"
            itemFriend.level = i
            listData.add(itemFriend)
        }
        // The span count of 3 matches the adapter, which divides the width by 3 for each cell.
        view.findViewById<RecyclerView>(ViewIds.listFriend)
                .layoutManager = GridLayoutManager(context, 3)
        view.findViewById<RecyclerView>(ViewIds.listFriend)
                .addItemDecoration(GridSpacingItemDecoration(context!!,
                        context!!.resources.getDimensionPixelOffset(R.dimen.space_normal)))
        view.findViewById<RecyclerView>(ViewIds.listFriend)
                .adapter = FriendListAdapter(listData, ScreenUtils.getScreenWidth(activityContext),
                { idFriend: String ->
                  viewModel.friends.value=viewModel.friends.value
                    // Writes friends' current value back to itself, then waits 500 ms on the main
                    // thread before going back.
                    Handler().postDelayed({ handleBackPress() },500)

                })
        initViewModel()
    }

    private fun initViewModel() {
        // Scoping to the activity returns the same instance to every fragment of that activity
        // that asks for it.
        viewModel = ViewModelProviders.of(activity!!, ViewModelFactory())
                .get(InvitePlayerViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_friend
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

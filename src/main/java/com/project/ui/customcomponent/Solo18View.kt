/*
 * Frame view that inflates a layout with one user's name and avatar above a four-column grid of
 * friends backed by a FriendListAdapter. setData removes duplicates before handing the list to the
 * adapter. A tap on a grid item reaches the listener registered through setUpListener as that
 * item's userId, or as an empty string when the item or its id is null. The click lambda reads the
 * listener field on every tap, so the listener may be set after construction.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.wes.ups.R as ViewIds
import com.base.util.loadImage
import com.project.models.ItemFriend
import com.project.ui.adapter.FriendListAdapter
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class Solo18View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var users: ArrayList<ItemFriend>? = null
    private var adapter: FriendListAdapter? = null
    private var listener: OnUserSelectListener? = null

    init {
        View.inflate(context, R.layout.layout_solo18, this)
        users = ArrayList()
        adapter = FriendListAdapter().apply {
            setOnItemClickListener { i, item ->
                listener?.onUserSelected(item?.userId ?: "")
            }
        }

        val gridLayoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(ViewIds.id.DsUser).run {
            layoutManager = gridLayoutManager
        }

        findViewById<RecyclerView>(ViewIds.id.DsUser).run {
            adapter = this@Solo18View.adapter
        }

    }

    fun setUpListener(listener: OnUserSelectListener) {
        this.listener = listener
    }

    fun setUser1(user: ItemFriend) {
        findViewById<UPSTextView>(ViewIds.id.tvUser).text = user.userName
        findViewById<CircleImageView>(ViewIds.id.imvUserr).loadImage(user.userAvatarPath)
    }

    fun setData(listUser: ArrayList<ItemFriend>) {
        val listUserWithoutDuplicate = ArrayList<ItemFriend>()
        for (user in listUser) {
            // contains compares with equals, so what counts as a duplicate depends on ItemFriend's
            // equality. The first occurrence is kept, order is preserved, and the cost grows
            // quadratically with the list size.
            if (!listUserWithoutDuplicate.contains(user)) {
                listUserWithoutDuplicate.add(user)
            }
        }
        adapter?.setItems(listUserWithoutDuplicate)
    }

    interface OnUserSelectListener {
        fun onUserSelected(userId: String)
    }
}

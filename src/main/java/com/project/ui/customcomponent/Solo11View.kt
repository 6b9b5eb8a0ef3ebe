/*
 * Shows two players side by side. User 1 starts from the stored name and avatar and can be
 * replaced with setUser1. setUser2 fills user 2 and keeps the friend so that a tap on that avatar
 * reports its id to the registered listener.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.project.models.ItemFriend
import com.project.ui.preferences.UserPreferences
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_solo11.view.*
import com.base.util.loadImage

class Solo11View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read by the avatar click handler, so a tap reports whichever friend was passed to setUser2
     * last.
     */
    private var friend: ItemFriend? = null
    private var listener: UserClickListener? = null

    init {
        View.inflate(context, R.layout.layout_solo11, this)
        // A tap does nothing until setUpListener is called. If no friend is set, an empty id is
        // sent.
        ivUser2.setOnClickListener {
            listener?.let { listener ->
                val userId: String = friend?.userId ?: ""
                listener.onUserSelected2(userId)
            }
        }
        tvUser.text = UserPreferences.getInstance().userName
        imvUserr.loadImage(UserPreferences.getInstance().avatarUrl)
    }
    fun setUpListener(listener: UserClickListener) {
        this.listener = listener
    }

    fun setUser1(user: ItemFriend?) {
        tvUser.text = user?.userName
        imvUserr.loadImage(user?.userAvatarPath)

    }


    fun setUser2(friend: ItemFriend?) {
        this.friend = friend
        tvUser2.text = friend?.userName
        ivUser2.loadImage(friend?.userAvatarPath)
        // The ready border is used only when a friend is present and marked ready. A null friend
        // gets the other border.
        ivUser2.setBackgroundResource(if (friend != null && friend.ready) R.drawable.bg_border_avatar3 else R.drawable.bg_border_avatar2)
    }

    interface UserClickListener {
        fun onUserSelected2(userId: String)
    }

}

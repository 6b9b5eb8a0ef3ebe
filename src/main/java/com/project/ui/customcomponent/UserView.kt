/*
 * Frame view that inflates a user item layout and shows a friend's name and avatar, loading the
 * avatar through the loadImage extension. The layout's progress bar is hidden both at inflation
 * and again in setUser, so it stays gone whenever a user is bound.
 */
package com.project.ui.customcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.wes.ups.R as ViewIds
import com.base.util.loadImage
import com.project.models.ItemFriend
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class UserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.item_user, this)
        findViewById<ProgressBar>(ViewIds.id.progresBarLoad).visibility = View.GONE
    }

    fun setUser(item: ItemFriend) {
        findViewById<ProgressBar>(ViewIds.id.progresBarLoad).visibility = View.GONE

        findViewById<UPSTextView>(ViewIds.id.tvUser).text = item.userName
        findViewById<CircleImageView>(ViewIds.id.imvUserr).loadImage(item.userAvatarPath)
    }
}

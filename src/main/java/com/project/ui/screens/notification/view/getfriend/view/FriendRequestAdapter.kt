/*
 * Lists incoming friend requests in a RecyclerView and sends taps to two callbacks supplied by the
 * owner. addFriend gets the userId plus true to accept or false to deny, and detailAccept gets the
 * whole item. setItems replaces the list and clearItems empties it, and each redraws every row.
 * With no list set, the item count is zero.
 */
package com.project.ui.screens.notification.view.getfriend.view

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImage
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.notification.view.getfriend.model.ItemNotifyAddFriend
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar

class FriendRequestAdapter(val addFriend: (String, Boolean) -> Unit,
                           val detailAccept: (ItemNotifyAddFriend) -> Unit) : RecyclerView.Adapter<FriendRequestAdapter.FriendViewHolder>() {
  /**
   * Keeps the caller's own list rather than a copy, so clearItems also empties the list that was
   * passed to setItems.
   */
  private var items: ArrayList<ItemNotifyAddFriend>? = null
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
    val view = LayoutInflater.from(parent.context!!).inflate(R.layout.item_notify_add_friend, parent, false)
    return FriendViewHolder(view)
  }

  override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
    val friend = items?.get(position)
    holder.bindItem(friend, position)

    // Listeners are attached again on every bind, replacing those left on a recycled row. Each one
    // looks up the item by position at the moment of the click.
    holder.itemView.findViewById<UPSButton>(ViewIds.acceptAddFriend).setOnClickListener { addFriend(items?.get(position)?.userId ?: "", true) }
    holder.itemView.findViewById<UPSButton>(ViewIds.deniedAddFriend).setOnClickListener { addFriend(items?.get(position)?.userId ?: "", false) }
    holder.itemView.findViewById<LinearLayout>(ViewIds.lnDetailAccept).setOnClickListener { items?.get(position)?.let { detailAccept(it) } }
  }

  override fun getItemCount() = items?.size ?: 0

  fun setItems(list: ArrayList<ItemNotifyAddFriend>) {
    this.items = list
    notifyDataSetChanged()
  }


  fun clearItems() {
    items?.clear()
    notifyDataSetChanged()
  }

  inner class FriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bindItem(friend: ItemNotifyAddFriend?, position: Int) {
      // Rounded background depends on the item's place in the list
      if (items?.size == 1) {
        itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_just_one)
      } else {
        itemView.background = when {
          position == 0 -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_first)
          // With three items, positions 0, 1 and 2 get first, middle and last; a two-item list
          // gets first and last and no middle.
          position == items?.size!!-1 -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_last)
          else -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_middle)
        }
      }
      itemView.findViewById<CircleImageView>(ViewIds.notifyAvatar).apply {
        this.loadImage(friend?.avatarUrl)
      }

      // A missing item is formatted as time 0 instead of failing.
      itemView.findViewById<UPSTextView>(ViewIds.notifyTime).setText(formatTime(friend?.requestTime ?: 0))
      itemView.findViewById<UPSTextView>(ViewIds.notifyName).apply {
        val text = itemView.context.getString(R.string.notify_send_add_friend, friend?.name)
        val ssb = SpannableString(text)
        // Bolds characters from 0 up to the name's length, which lines up with the name only if
        // the string resource starts with that argument.
        ssb.setSpan(StyleSpan(Typeface.BOLD), 0, friend?.name?.length ?: 0, 0)
        setText(ssb)
      }

    }
  }

  // Minutes ago within the last hour, otherwise day/month/year
  private fun formatTime(requestTime: Long): String {
    val currentCalendar = Calendar.getInstance()
    val oldCalendar = Calendar.getInstance()
    val now = currentCalendar.time.time

    oldCalendar.timeInMillis = requestTime
    val year = oldCalendar.get(Calendar.YEAR)
    // Calendar.MONTH counts from 0, which is why the date below uses month + 1.
    val month = oldCalendar.get(Calendar.MONTH)
    val day = oldCalendar.get(Calendar.DAY_OF_MONTH)

    // Example: a request 150000 ms old is within 3600000, so integer division gives 150000 / 60000
    // = 2 minutes. An age of 3600001 ms or more shows the date instead.
    val offTime = now - requestTime
    return if (offTime <= 3600000) {
      val off = offTime / 60000
      "$off phút trước"
    } else {
      "$day/${month + 1}/$year"
    }
  }
}

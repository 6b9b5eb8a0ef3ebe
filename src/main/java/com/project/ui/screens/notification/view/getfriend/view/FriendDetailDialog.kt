/*
 * Shows one friend request's details in a centered dialog and reports the user's choice to the
 * fragment set as its target. newInstance stores the request as a Parcelable argument, onCreate
 * reads it back and onViewCreated fills the fields. The delete and add buttons each build an
 * Intent whose action names the choice and carries the userId, pass it through the target's
 * onActivityResult, then dismiss.
 */
package com.project.ui.screens.notification.view.getfriend.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImage
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.notification.view.getfriend.model.ItemNotifyAddFriend
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class FriendDetailDialog : DialogFragment() {

  /**
   * Stays null when nothing was stored under the key. Then the name fields get null text, the
   * numeric fields show the string "null" through toString, and both buttons send an empty userId.
   */
  private var friend: ItemNotifyAddFriend? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    friend = arguments?.getParcelable("key.user")
  }

  override fun onStart() {
    super.onStart()
    // Sizes the window in onStart, once the dialog exists. The width is nine tenths of size[0], so
    // a value of 1080 gives 972, and the height wraps the content.
    val size = ScreenUtils.getScreenSize(context!!)
    val width = size[0] * 9 / 10
    dialog?.window?.setGravity(Gravity.CENTER)
    dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  companion object {
    fun newInstance(userInfo: ItemNotifyAddFriend) =
        FriendDetailDialog().apply {
          arguments = Bundle().apply {
            putParcelable("key.user", userInfo)
          }
        }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val dialogView = inflater.inflate(R.layout.dialog_detail_accept_friend, container, false)
    dialogView.findViewById<LinearLayout>(R.id.btnDetete).setOnClickListener {
      val data = Intent("action.detele")
      data.putExtra("key.grades.friend", friend?.userId ?: "")
      // The target and request code come from whoever showed the dialog; if no target was set, the
      // click only dismisses.
      this.targetFragment?.onActivityResult(this.targetRequestCode, Activity.RESULT_OK, data)
      dismiss()
    }

    dialogView.findViewById<LinearLayout>(R.id.btnAddFriend).setOnClickListener {
      val data = Intent("action.add.friend")
      data.putExtra("key.grades.friend", friend?.userId ?: "")
      this.targetFragment?.onActivityResult(this.targetRequestCode, Activity.RESULT_OK, data)
      dismiss()
    }

    dialogView.findViewById<ImageView>(R.id.btnClose).setOnClickListener { dismiss() }
    // A transparent window background lets the layout's own shape show instead of the default
    // dialog frame.
    dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    return dialogView
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<UPSTextView>(ViewIds.titleDialog).text = friend?.name
    view.findViewById<UPSTextView>(ViewIds.txtUserName).text = friend?.name
    view.findViewById<UPSTextView>(ViewIds.txtArea).text = friend?.regionName
    view.findViewById<UPSTextView>(ViewIds.txtSchool).text = friend?.schoolName
    view.findViewById<UPSTextView>(ViewIds.txtClass).text = friend?.userClass
    view.findViewById<UPSTextView>(ViewIds.txtLearnDay).text = friend?.learnDay.toString()
    view.findViewById<UPSTextView>(ViewIds.txtWin).text = friend?.winTimes.toString()
    view.findViewById<CircleImageView>(ViewIds.imgAvatar).apply {
      this.loadImage(friend?.avatarUrl)
    }
    view.findViewById<UPSTextView>(ViewIds.tvLevel).text = friend?.level.toString()
  }
}

/*
 * Shows one user's details in a dialog and reports the chosen button back to the fragment set as
 * its target. newInstance packs the user, a dialog type and a list position into arguments, and
 * onCreate reads them back. The type then decides both the layout changes in onViewCreated and the
 * Intent action each button sends. Type 2 offers adding the user, while type 1 restyles the
 * buttons for challenging and deleting and also sends the position. Each result goes straight to
 * the target's onActivityResult with RESULT_OK and the user id under "key.grades.friend", and then
 * the dialog dismisses itself.
 */
package com.project.ui.screens.profile.search.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.base.util.loadImage
import com.project.ui.audio.ScreenUtils
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.wes.ups.R
import kotlinx.android.synthetic.main.dialog_user_detail.*

class UserDetailDialog : DialogFragment() {

    //region FACTORY

    companion object {
        /**
         * A null dialogType falls back to 2 instead of being stored as missing, and position
         * defaults to 0.
         */
        fun newInstance(userInfo: ItemFriend, dialogType: Int? = 2, position: Int = 0): UserDetailDialog {
            val dialog = UserDetailDialog()
            val data = Bundle()
            data.putParcelable("key.user", userInfo)
            data.putInt("type.dialog", dialogType ?: 2)
            data.putInt("type.position", position)
            dialog.arguments = data
            return dialog
        }
    }

    //endregion

    //region PROPERTIES

    private var friend: ItemFriend? = null
    private var dialogType = 2
    private var position = -1

    //endregion

    //region LIFE CYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.friend = this.arguments?.getParcelable("key.user")
        // If there are no arguments the type becomes -1, which matches neither branch, so both
        // action buttons only dismiss and onViewCreated leaves the layout as inflated.
        dialogType = this.arguments?.getInt("type.dialog", 2) ?: -1
        // getInt returns 0 when the key is missing, so -1 remains only when there are no arguments
        // at all.
        position = this.arguments?.getInt("type.position") ?: -1
    }

    override fun onStart() {
        super.onStart()
        // Integer math gives 90 percent of the first screen-size entry, truncated: an entry of
        // 1085 yields 9765 / 10 = 976.
        val width = (9 * ScreenUtils.getScreenSize(context!!)[0]) / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.dialog_user_detail, container, false)
        v.findViewById<LinearLayout>(R.id.btnChallenge).setOnClickListener {
            if (dialogType == 2) {
                val intent = Intent("action.challenge")
                intent.putExtra("key.grades.friend", friend?.userId ?: "")
                // The result is delivered synchronously before dismiss runs, and nothing is sent
                // if no target fragment was set.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            }else if(dialogType == 1){
                val intent = Intent("action.delete")
                intent.putExtra("key.grades.friend", friend?.userId ?: "")
                // Only the delete action carries the position read from the arguments.
                intent.putExtra("type.position", position)
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            }
            dismiss()
        }
        v.findViewById<LinearLayout>(R.id.btnAddFriend).setOnClickListener {
            if (dialogType == 2) {
                val intent = Intent("action.add.friend")
                intent.putExtra("key.grades.friend", friend?.userId ?: "")
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            }else if(dialogType == 1){
                val intent = Intent("action.challenge")
                intent.putExtra("key.grades.friend", friend?.userId ?: "")
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            }
            dismiss()
        }
        v.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        // Replaces the window's default background with transparency, so the dialog's visible
        // frame comes from the inflated layout itself.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dialogType == 2) {
            txtFriend.visibility = View.INVISIBLE
            textProgressLearn.visibility = View.INVISIBLE
            textLinkProgressLearn.visibility = View.INVISIBLE
            btnAddFriend.setBackgroundResource(R.drawable.bg_btn_view_result)
            imvStart1.setImageResource(R.drawable.ic_add_friend)
            btnChallenge.setBackgroundResource(R.drawable.bg_orange)
            imvStart.setImageResource(R.drawable.challengeicon)
            // In type 2 the challenge button is hidden, so adding the user is the only action
            // offered besides closing.
            btnChallenge.visibility = View.INVISIBLE
        }else if(dialogType == 1){
            txtFriend.visibility = View.VISIBLE
            textProgressLearn.visibility = View.VISIBLE
            textLinkProgressLearn.visibility = View.VISIBLE
            btnAddFriend.setBackgroundResource(R.drawable.bg_orange)
            imvStart1.setImageResource(R.drawable.challengeicon)
            txtStart1.text = context?.getString(R.string.challenge)
            // The add button is relabelled as challenge but hidden here, which leaves
            // btnChallenge, restyled as delete, as the visible action.
            btnAddFriend.visibility = View.INVISIBLE
            btnChallenge.setBackgroundResource(R.drawable.bg_delete_accept)
            imvStart.setImageResource(R.drawable.ic_delete)
            txtStart.text = context?.getString(R.string.detete_friend)
            context?.let { txtStart.setTextColor(ContextCompat.getColor(it, R.color.bg_arena)) }
        }
        titleDialog.text = friend?.userName
        txtUserName.text = friend?.userName
        txtArea.text = friend?.regionName
        txtSchool.text = friend?.schoolName
        txtClass.text = friend?.userClass
        // With a null friend, toString on the null receiver yields the text "null" for these
        // numeric fields, while the plain text fields are set to null.
        txtLearnDay.text = friend?.learnDay.toString()
        txtWin.text = friend?.winTimes.toString()
        imgAvatar.loadImage(friend?.avatarPath)
        tvLevel.text = friend?.level.toString()
    }
    //endregion

}

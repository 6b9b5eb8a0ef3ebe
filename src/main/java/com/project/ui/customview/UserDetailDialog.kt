/*
 * Shows a user's profile in a centred dialog and lets the viewer kick that user or send a friend
 * request, reporting the choice to the target fragment. newInstance packs the profile and a host
 * flag into the arguments, onCreate unpacks them, onCreateView wires the buttons, and
 * onViewCreated fills the text fields and avatar and decides which buttons show. If the dialog is
 * built without those arguments, both fields keep their defaults.
 */
package com.project.ui.customview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.base.dialog.BaseDialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.wes.ups.R as ViewIds
import com.base.util.loadImage
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.home.interactor.GetUserInfoResponse
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class UserDetailDialog : BaseDialogFragment() {
    /**
     * Null when no profile was passed; every read below goes through safe calls.
     */
    private var userInfo: GetUserInfoResponse? = null
    /**
     * Only the host gets the kick button.
     */
    private var isHost: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userInfo = arguments?.getParcelable("key.user.grades")
        isHost = arguments?.getBoolean("key.is.host") ?: false
    }

    override fun onStart() {
        super.onStart()
        // Integer math: a screen 1080 px wide gives 972 px, and the height wraps the content.
        val dialogWidth = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10

        dialog?.run {
            window?.run {
                setGravity(Gravity.CENTER)
            }
        }

        dialog?.run {
            window?.run {
                setLayout(
                    dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layoutView = inflater.inflate(
            R.layout.dialog_detail_user, container, false
        )

        layoutView.findViewById<LinearLayout>(R.id.btnKickOff).setOnClickListener {
            // The intent action tells the receiver which button was pressed; the user id goes
            // under key.user.grades, the same key the arguments use for the whole profile.
            val intent = Intent("action.kick")
            // Falls back to an empty string when no profile is set, so the extra is never null.
            val userId = userInfo?.userId ?: ""
            intent.putExtra("key.user.grades", userId)
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            dismiss()
        }

        layoutView.findViewById<LinearLayout>(R.id.btnAddFriend).setOnClickListener {
            // Uses the same result path as kick, told apart only by the action string.
            val intent = Intent("action.add.friend")
            val userId = userInfo?.userId ?: ""
            intent.putExtra("key.user.grades", userId)
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            dismiss()
        }

        // Closing sends no result.
        layoutView.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        dialog?.run {
            window?.run {
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }

        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides add-friend when the profile is the signed-in user; INVISIBLE keeps the button's
        // space in the layout so the row does not shift.
        if (userInfo?.userId == UserPreferences.getInstance().userId) {
            requireView().findViewById<LinearLayout>(ViewIds.id.btnAddFriend).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.id.btnAddFriend).visibility = View.VISIBLE
        }

        // Non-hosts have the kick button hidden, again with INVISIBLE rather than GONE.
        if (isHost.not()) {
            requireView().findViewById<LinearLayout>(ViewIds.id.btnKickOff).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.id.btnKickOff).visibility = View.VISIBLE
        }

        // The title and the name field both show the user name.
        requireView().findViewById<UPSTextView>(ViewIds.id.titleDialog)?.text = userInfo?.userName
        requireView().findViewById<UPSTextView>(ViewIds.id.txtUserName)?.text = userInfo?.userName
        requireView().findViewById<UPSTextView>(ViewIds.id.txtArea)?.text = userInfo?.regionName
        requireView().findViewById<UPSTextView>(ViewIds.id.txtSchool)?.text = userInfo?.schoolName
        requireView().findViewById<UPSTextView>(ViewIds.id.txtClass)?.text = userInfo?.userClass
        requireView().findViewById<UPSTextView>(ViewIds.id.txtLearnDay)?.text = userInfo?.learnDay.toString()
        requireView().findViewById<UPSTextView>(ViewIds.id.txtWin)?.text = userInfo?.winTimes.toString()
        requireView().findViewById<CircleImageView>(ViewIds.id.imgAvatar)?.let {
            // The path may be null when no profile is set.
            it.loadImage(userInfo?.avatarPath)
        }
    }

    companion object Factory {
        /**
         * Builds the dialog with an arguments bundle, which the framework keeps when it recreates
         * the fragment, unlike constructor parameters.
         */
        fun newInstance(userInfo: GetUserInfoResponse, isHost: Boolean): UserDetailDialog {
            val fm = UserDetailDialog()
            val bundle = Bundle()
            bundle.putParcelable("key.user.grades", userInfo)
            bundle.putBoolean("key.is.host", isHost)
            fm.arguments = bundle
            return fm
        }
    }
}

/*
 * Lets the user type an activation code, submits it through api.activeCode and reacts to the
 * result. An empty field is rejected locally before any call is made; otherwise the trimmed text
 * is sent, and the success callback chooses between handleBackPress, the message_code_already text
 * and the wrong_code text. All feedback goes through showMessageDialog, which wraps
 * DialogHelper.showErrorDialog with a close label. getBinder must create actionbarController
 * before onViewCreated tags it with the title.
 */
package com.project.ui.screens.nav_bottom.enter_code

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.handleBackPress
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class EnterCodeFragment : BaseFragment() {

    private lateinit var actionbarController: ActionBarProfile
    private var showActionBar: Boolean = true


    override fun getLayoutId(): Int {
        return R.layout.fragment_enter_card_code
    }

    override fun getBinder(): ActionBarProvider {
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun hasActionBar(): Boolean {
        return showActionBar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionbarController.setTag(getString(R.string.title_enter_code))
        // The field is looked up again on every tap, so validation always sees the current text.
        view.findViewById<UPSTextView>(ViewIds.btnActive).setOnClickListener {

            val edt = view.findViewById<UPSEditText>(ViewIds.edtInputCode)
            // isEmpty tests the raw text, so input made only of spaces passes this check and is
            // sent as an empty string after trim.
            if (TextUtils.isEmpty(edt.text)) {
                showMessageDialog(getString(R.string.login_error_dialog_title), "Nhập mã code chưa đúng")
                return@setOnClickListener
            }


            // When api is null, the tap does nothing. The first callback always shows
            // the wrong-code message, and the second branches on response.code.
            api?.let { service ->
                service.activeCode("active.code",
                    view.findViewById<UPSEditText>(ViewIds.edtInputCode).text.trim().toString(),
                    { _, _ ->
                        showMessageDialog(getString(R.string.login_error_dialog_title), getString(R.string.wrong_code))
                    }, { _, response ->
                        when (response.code) {
                            // The when has three outcomes: for example, response code 0 calls
                            // handleBackPress, 41 shows message_code_already, and 7 falls to else
                            // and shows wrong_code, the same text the error callback uses.
                            0 -> {
                                // Success
                                handleBackPress()
                            }
                            41 -> { //Đã kích hoạt
                                showMessageDialog(getString(R.string.login_error_dialog_title), getString(R.string.message_code_already))
                            }
                            else -> {
                                //Thất bại
                                showMessageDialog(getString(R.string.login_error_dialog_title), getString(R.string.wrong_code))
                            }
                        }
                    })
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reorders the arguments for DialogHelper: message first, then the close label, with the title
     * passed last.
     */
    private fun showMessageDialog(title: String, message: String) {
        DialogHelper.showErrorDialog(fragmentManager, message, getString(R.string.close), title)
    }
}

/*
 * Builds the app's error-style dialogs through ErrorDialog.Builder and opens the comment dialog.
 * Default button text and title are read from string resources through the application instance at
 * each call. showErrorDialog builds and shows in one step. createErrorDialog returns the built
 * dialog so a caller can change it before showing it, which is how showProgressDialog works.
 */
package com.project.ui.audio

import android.support.v4.app.FragmentManager
import com.project.MyApplication
import com.project.ui.customview.CommentDialog
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.wes.ups.R

object DialogHelper {
    fun showErrorDialog(
        manager: FragmentManager?,
        message: String = "",
        okButtonTitle: String = MyApplication.getInstance().getString(R.string.try_again),
        title: String = MyApplication.getInstance().getString(R.string.login_error_dialog_title),
        listener: ErrorDialog.ActionListener? = null
    ) {
        ErrorDialog.Builder()
            .setMessage(message)
            .setButtonText(message)
            .setButtonText(okButtonTitle)
            .setTitle(title)
            .setActionListener(listener)
            .show(manager)
    }
    fun createErrorDialog(
        msg: String = "",
        text: String = MyApplication.getInstance().getString(R.string.try_again),
        title: String = MyApplication.getInstance().getString(R.string.login_error_dialog_title),
        listener: ErrorDialog.ActionListener? = null
    ) : ErrorDialog {
        return ErrorDialog.Builder()
            .setMessage(msg)
            .setButtonText(msg)
            .setButtonText(text)
            .setTitle(title)
            .setActionListener(listener)
            .create()
    }

    /**
     * Uses a fixed message and button label. It also makes the dialog non-cancelable and not
     * closable by an outside touch, so the user cannot dismiss it by tapping away or pressing
     * back; the tag names it in the FragmentManager.
     */
    fun showProgressDialog(manager: FragmentManager?,
                           tag: String,
                           listener: ErrorDialog.ActionListener? = null) {
        createErrorDialog("Đang cập nhật dữ liệu",
            "Thoát",
            listener = listener
        ).apply {
            dialog?.setCanceledOnTouchOutside(false)
        }
            .apply {
                isCancelable = false
            }
            .show(manager, tag)
    }

    fun showItemDialog(
        manager: FragmentManager?,
        itemId: String,
        questionText: String
    ){
        CommentDialog.newInstance(itemId,questionText).show(manager,"")

    }
}

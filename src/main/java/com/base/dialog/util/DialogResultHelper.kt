/*
 * Dismisses a dialog when asked, then sends its result to a single receiver. The target fragment
 * gets it if it implements DialogResultListener, otherwise the host activity if it does, and if
 * neither does the result is dropped.
 */
package com.base.dialog.util

import android.content.Intent
import com.base.dialog.BaseDialogFragment
import com.base.dialog.result.DialogResultListener

object DialogResultHelper {

    fun deliverResult(shouldDismiss: Boolean, dialog: BaseDialogFragment?, data: Intent?, requestCode: Int, resultCode: Int) {
        // A null dialog throws before anything is dismissed or sent.
        if (dialog == null) {
            throw IllegalStateException("Dialog cannot be null !")
        }

        if (shouldDismiss) {
            dialog.dismiss()
        }

        val targetFragment = dialog.targetFragment
        if (targetFragment != null && targetFragment is DialogResultListener) {
            targetFragment.onDialogResult(requestCode, resultCode, data)
        } else {
            val activity = dialog.activity
            if (activity != null && activity is DialogResultListener) {
                activity.onDialogResult(requestCode, resultCode, data)
            }
        }
    }
}

/*
 * Receives a dialog's request code, result code and optional Intent data.
 */
package com.base.dialog.result

import android.content.Intent

interface DialogResultListener {
    fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?)
}

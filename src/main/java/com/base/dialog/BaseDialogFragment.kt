/*
 * Base for dialogs that report a request code and a result code back to their caller. The request
 * code arrives in the arguments through createArgs. onCreate reads it back through restoreState,
 * from saved state or from the arguments, and onSaveInstanceState stores it again. Subclasses
 * extend restoreState to read their own keys.
 */
package com.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import com.base.dialog.util.DialogResultHelper

abstract class BaseDialogFragment : DialogFragment() {

    protected var requestCode: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            val args = arguments
            if (args != null) {
                restoreState(args)
            }
        }
    }

    protected open fun restoreState(bundle: Bundle) {
        // getInt gives 0 when the key is missing.
        this.requestCode = bundle.getInt(EXTRA_REQUEST_CODE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_REQUEST_CODE, requestCode)
    }

    // The support library's Fragment has no requireView (AndroidX added it).
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet, or it was destroyed.")

    // cancelling reports -1 as the result code
    override fun onCancel(dialog: DialogInterface?) {
        // Passes false for shouldDismiss because the dialog is already closing through
        // cancellation.
        DialogResultHelper.deliverResult(false, this, null, requestCode, CANCEL_RESULT_CODE)
    }

    companion object {
        private var EXTRA_REQUEST_CODE = "extra_request_code"
        private var CANCEL_RESULT_CODE = -1

        fun createArgs(requestCode: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(EXTRA_REQUEST_CODE, requestCode)
            return bundle
        }
    }
}

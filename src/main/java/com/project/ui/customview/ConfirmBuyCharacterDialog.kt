/*
 * Asks the user to confirm buying a character for a given coin price, in a centered dialog nine
 * tenths of the screen wide. The price string goes in through newInstance's arguments, is read in
 * onCreate and formatted into the message in onViewCreated. Only the submit button reports back,
 * through the parent fragment's onActivityResult with request code 1111 and action "key.submit";
 * cancel and close just dismiss.
 */
package com.project.ui.customview

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.audio.ScreenUtils
import com.wes.ups.R

class ConfirmBuyCharacterDialog : DialogFragment() {

    private var coin = ""

    companion object {
        fun newInstance(coin: String): ConfirmBuyCharacterDialog {
            val frag = ConfirmBuyCharacterDialog()
            val bundle = Bundle()
            bundle.putString("key.coin", coin)
            frag.arguments = bundle
            return frag
        }
    }

    override fun onStart() {
        super.onStart()
        // Takes nine tenths of the first value from getScreenSize, multiplying before dividing so
        // integer division truncates once: 1080 gives 9720 / 10 = 972.
        val width = ScreenUtils.getScreenSize(context!!)[0] * 9 / 10
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives an empty string, and the message is still formatted with it.
        coin = arguments?.getString("key.coin") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.confirm_buy_character, container, false)
        view.findViewById<UPSButton>(R.id.btnSubmit).setOnClickListener {
            // Only parentFragment is told; with no parent the null check skips the call and the
            // dialog just closes.
            parentFragment?.onActivityResult(
                1111,
                RESULT_OK,
                Intent().apply {
                    action = "key.submit"
                }
            )
            dismiss()
        }
        view.findViewById<UPSButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        // The transparent window background lets the layout's own shape show.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coin string is the format argument of content_look_character.
        view.findViewById<UPSTextView>(ViewIds.id.msgError).text =
            getString(R.string.content_look_character, coin)
    }
}

/*
 * Shows a full-screen completion screen with the user's avatar, a mark and a close button that
 * reports back to the target fragment. newInstance stores the mark and a type in the arguments.
 * onCreate reads them and gets an AnswerViewModel scoped to the hosting activity, and
 * onViewCreated picks where the mark comes from. For type 3 the passed mark is printed directly.
 * For any other type a ScoreObserver watches the view model's points and rewrites the same text
 * view whenever they change.
 */
package com.project.ui.customview

import android.app.Activity.RESULT_OK
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImage
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.viewmodel.AnswerViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class CompleteDialog : DialogFragment() {
    /**
     * Null until onCreate, and it stays null only if the fragment has no arguments.
     */
    private var mark: Float? = null
    private lateinit var answerViewModel: AnswerViewModel
    /**
     * Overwritten in onCreate, where a missing arguments bundle gives 0, not -1.
     */
    private var type = -1

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this dialog reads the same AnswerViewModel instance as any
        // other fragment in that activity that asks for it. The activity!! requires the fragment
        // to be attached.
        answerViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(AnswerViewModel::class.java)
        mark = arguments?.getFloat("key.mark")
        type = arguments?.getInt("key.type") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_complete, container, false)
        v.findViewById<UPSButton>(R.id.btnClose).setOnClickListener {
            // Sends RESULT_OK with action key.close so the target can react to the close. The
            // dialog is dismissed even without a target.
            targetFragment?.onActivityResult(targetRequestCode, RESULT_OK, Intent("key.close"))
            dismiss()
        }

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imgAva = view.findViewById<CircleImageView>(ViewIds.imgAvatar)
        // The avatar URL comes from the stored user preferences, not from the arguments.
        imgAva.loadImage(UserPreferences.getInstance().avatarUrl)
        // type 3 shows the mark passed in; otherwise the score comes from the view model
        if(type ==3)
        {
            view.findViewById<UPSTextView>(R.id.txtDiem).text = mark.toString()
        }
        else {
            // With this fragment as lifecycle owner, the observer gets the current points at once
            // if the LiveData already holds a value, and stops getting updates once the fragment
            // is destroyed.
            answerViewModel.points.observe(this, ScoreObserver(view))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Values travel in the arguments bundle so they survive recreation of the fragment.
         */
        fun newInstance(mark: Float, type: Int): CompleteDialog {
            val dialog = CompleteDialog()
            val bundle = Bundle()
            bundle.putFloat("key.mark", mark)
            bundle.putInt("key.type", type)
            dialog.arguments = bundle
            return dialog
        }
    }
}

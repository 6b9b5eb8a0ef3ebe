/*
 * Shows the comment thread for one item in a dialog. The factory puts the item id and question
 * text into the arguments, and onCreate reads them back. onViewCreated wires the views, builds the
 * adapter and asks the api for existing comments. Sending posts a new comment and, on success,
 * appends it locally instead of fetching the list again. Both api callbacks write to the lateinit
 * adapter, so requests may only start after onViewCreated has assigned it.
 */
package com.project.ui.customview

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.api.errors.BaseError
import com.base.util.KeyboardUtils
import com.base.util.loadImage
import com.project.MyApplication
import com.project.api.UPSResponse
import com.project.models.ItemComment
import com.project.ui.adapter.CommentAdapter
import com.project.ui.audio.DialogHelper
import com.project.ui.audio.ScreenUtils
import com.project.ui.comment.CommentItem
import com.project.ui.preferences.UserPreferences
import com.wes.ups.R
import kotlinx.android.synthetic.main.dialog_comment_study.*

class CommentDialog : DialogFragment() {

    // Empty until onCreate copies it from the arguments, and stays empty if that argument is
    // missing.
    private var itemId: String = ""
    private var questionText: String = ""
    private lateinit var adapter: CommentAdapter

    companion object CommentDialogFactory {
        /**
         * The values travel in the arguments Bundle, so they survive the fragment being recreated;
         * onCreate must read the same keys written here.
         */
        fun newInstance(itemId: String, questionText: String): CommentDialog {
            val dialog = CommentDialog()
            val args = Bundle()
            args.putString("key.study.grades", itemId)
            args.putString("key.noodles", questionText)
            dialog.arguments = args

            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        val screenSize = ScreenUtils.getScreenSize(context!!)
        // Integer math multiplies before dividing, so a 1080x1920 screen gives a 972x1536 dialog,
        // which is 90% of the width by 80% of the height.
        val width = screenSize[0] * 9 / 10
        val height = screenSize[1] * 8 / 10
        // The size is reapplied every time the dialog starts.
        dialog?.window?.setLayout(width, height)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemId = arguments?.getString("key.study.grades") ?: ""
        questionText = arguments?.getString("key.noodles") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_comment_study, container, false)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCloseHelps.setOnClickListener {
            dismiss()
        }
        btnSend.setOnClickListener {
            val content = edtComment
            // The trimmed text is captured here, before postComment clears the field.
            postComment(itemId, content.text?.trim().toString())
        }
        val avatar = imgAvatar
        avatar.loadImage(UserPreferences.getInstance().avatarUrl)
        txtTitleHelp.setText(questionText)

        rvComment.layoutManager = LinearLayoutManager(context)
        adapter = CommentAdapter()
        rvComment.adapter = adapter

        // Runs after the adapter is assigned, because the response callback fills it.
        loadComments(itemId)
        adapter.refresh()
    }

    private fun postComment(itemId: String, content: String) {
        val comment = CommentItem(itemId, content)
        // The keyboard is hidden and the input cleared before the request, so the typed text is
        // gone even if posting fails.
        activity?.let { KeyboardUtils.hideKeyboard(it) }
        edtComment?.text?.clear()
        MyApplication.getInstance().api.addComment("", comment, { _: String, _: BaseError ->
            DialogHelper.showErrorDialog(this.fragmentManager, "Comment không thành công !")
        }, { _: String, _: UPSResponse<Any> ->
            val infoComment = ItemComment(UserPreferences.getInstance().userName, UserPreferences.getInstance().avatarUrl ?: "", content)
            adapter.add(infoComment)
            adapter.refresh()
        })
    }

    private fun loadComments(itemId: String) {
        MyApplication.getInstance().api.getComment("", itemId, { _: String, _: BaseError ->
            DialogHelper.showErrorDialog(this.fragmentManager, "Data đang update !")
        }, { _: String, response: UPSResponse<ArrayList<ItemComment>> ->
            response.data?.let {
                // Replaces the whole list with a copy of the response; a null data field leaves
                // the current list untouched.
                adapter.setItems(ArrayList(it))
                adapter.refresh()
            }
        })
    }

}

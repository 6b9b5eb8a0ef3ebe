/*
 * Shows a confirm dialog whose title, message and button labels come from a Parcelable Builder
 * stored under "extra_builder". newInstance puts the builder's request code and the builder itself
 * into the arguments. onCreate reads them back from the arguments, or from saved state after
 * recreation, and onSaveInstanceState writes the builder out again. onViewCreated fills the
 * inflated dialog_ok_cancel views from the builder and wires the cancel, close and ok views to one
 * listener. That listener dismisses the dialog and hands 1001 or 1002 through DialogResultHelper
 * to the target fragment or host activity.
 */
package com.base.dialog

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.base.dialog.util.DialogResultHelper
import com.wes.ups.R

class AppDialogFragment : BaseDialogFragment() {
    /**
     * Null until restoreState reads it. Every read below goes through ?., so a missing builder
     * leaves the layout's own texts and a non-cancelable dialog.
     */
    private var builder: Builder? = null
    private var title: TextView? = null
    private var contentView: TextView? = null
    private var okButton: TextView? = null
    private var cancelView: TextView? = null
    private var closeButton: ImageView? = null

    // result code 1001 for cancel/close, 1002 for ok
    private val clickListener = object : View.OnClickListener {
        // Both branches pass shouldDismiss true and null data, so the dialog is dismissed before
        // the listener hears the result.
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btnCancel, R.id.btnClose ->
                    DialogResultHelper.deliverResult(true, this@AppDialogFragment, null, requestCode, 1001)
                R.id.btnOk -> DialogResultHelper.deliverResult(true, this@AppDialogFragment, null, requestCode, 1002)
            }
        }
    }

    /**
     * Holds the dialog texts and the cancelable flag, and its setters return the same instance for
     * chaining. requestCode and cancelable are assigned only in the Parcel constructor, so a
     * freshly built Builder carries 0 and false.
     */
    class Builder : Parcelable {
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var message: String? = null
        private var title: String? = null
        private var cancelable: Boolean = false

        var requestCode: Int = 0
            private set

        fun getPositiveText(): String? {
            return positiveText
        }

        fun getNegativeText(): String? {
            return negativeText
        }

        fun getMessage(): String? {
            return message
        }

        fun getTitle(): String? {
            return title
        }

        fun isCancelable(): Boolean {
            return cancelable
        }

        fun setPositiveText(positiveText: String): Builder {
            this.positiveText = positiveText
            return this
        }

        fun setNegativeText(negativeText: String): Builder {
            this.negativeText = negativeText
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * The write order (requestCode, four strings, cancelable byte) must match the read order in the
         * Parcel constructor. Any of the strings may be null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.requestCode)
            dest.writeString(this.positiveText)
            dest.writeString(this.negativeText)
            dest.writeString(this.message)
            dest.writeString(this.title)
            // The boolean goes out as one byte, 1 for true and 0 for false, and the reader treats
            // any non-zero byte as true.
            dest.writeByte((if (this.cancelable) 1 else 0).toByte())
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor() {}
        constructor(parcel: Parcel) : this() {
            this.requestCode = parcel.readInt()
            this.positiveText = parcel.readString()
            this.negativeText = parcel.readString()
            this.message = parcel.readString()
            this.title = parcel.readString()
            this.cancelable = parcel.readByte().toInt() != 0
        }

        /**
         * Android looks up a Parcelable's creator by the name CREATOR when it reads the builder
         * back out of a Bundle.
         */
        companion object CREATOR : Parcelable.Creator<Builder> {
            override fun newArray(size: Int): Array<Builder?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Builder {
                return Builder(parcel)
            }
        }
    }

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

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // getParcelable returns null when the key is absent, which leaves builder null.
        this.builder = bundle.getParcelable("extra_builder")
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog.window
        if (window != null) {
            // Replaces the window's default background, so only the inflated layout's own drawing
            // shows.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val metrics = resources.displayMetrics
            val params = window.attributes
            val careMargin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
            // The dialog spans the screen minus the margin on both sides. For example, 1080 pixels
            // wide with a 16-pixel margin gives 1080 - 32 = 1048, and the height follows the
            // content.
            params.width = metrics.widthPixels - careMargin * 2
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setLayout(params.width, params.height)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // requestFeature must run before the window content is set, which is why it comes
            // here, before the view is returned.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.dialog_ok_cancel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view.findViewById(R.id.content) as TextView?
        cancelView = view.findViewById(R.id.btnCancel) as TextView?
        closeButton = view.findViewById(R.id.btnClose) as ImageView?
        okButton = view.findViewById(R.id.btnOk) as TextView?
        title = view.findViewById(R.id.title) as TextView?

        setTextIfNotEmpty(this.contentView, this.builder?.getMessage())
        setTextIfNotEmpty(this.cancelView, this.builder?.getNegativeText())
        setTextIfNotEmpty(this.okButton, this.builder?.getPositiveText())
        setTextIfNotEmpty(this.title, this.builder?.getTitle())

        // The close view is an ImageView, so it gets the listener but no text.
        bindClickListener(this.cancelView)
        bindClickListener(this.closeButton)
        bindClickListener(this.okButton)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreate has restored the builder. A null builder gives false, so back
        // presses and outside touches do not cancel the dialog.
        isCancelable = builder?.isCancelable() ?: false
    }

    /**
     * A null view or empty text leaves the view untouched, and TextUtils.isEmpty treats null as
     * empty, so the layout's default text stays.
     */
    private fun setTextIfNotEmpty(view: TextView?, textString: String?) {
        if (view != null) {
            val text: CharSequence? = textString
            if (!TextUtils.isEmpty(text)) {
                view.text = text
                return
            }
        }
    }

    private fun bindClickListener(view: View?) {
        if (view == null) {
            return
        }
        view.setOnClickListener(this.clickListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key newInstance uses, so restoreState finds the builder after
        // recreation.
        outState.putParcelable("extra_builder", this.builder)
    }

    companion object {
        /**
         * The builder's requestCode value becomes the request code reported back to the listener.
         */
        fun newInstance(builder: Builder): AppDialogFragment {
            val fragment = AppDialogFragment()
            // createArgs stores the request code under the base class key, which
            // BaseDialogFragment.restoreState reads back.
            val args = BaseDialogFragment.createArgs(builder.requestCode)
            args.putParcelable("extra_builder", builder)
            fragment.arguments = args
            return fragment
        }
    }
}

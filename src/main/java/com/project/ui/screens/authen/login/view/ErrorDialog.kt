/*
 * Builds and shows a login error dialog from a message, a button text and an optional title.
 * Builder collects these values and a click listener, and createDialog puts the Builder into the
 * fragment's arguments. onCreate reads it back before onCreateView fills the layout from it, so a
 * dialog made without createDialog fails there. The action button calls the listener and then
 * dismisses; the exit icon only dismisses. onResume sizes the window each time the dialog comes to
 * the front.
 */
package com.project.ui.screens.authen.login.view

import android.graphics.Point
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

/**
 * Shown through Builder.show or Builder.create, never configured directly; all its content comes
 * from the Builder in its arguments.
 */
class ErrorDialog : DialogFragment() {

    private lateinit var builder: Builder

    companion object Companion {
        private val builderKey: String = "extra.builder"

        fun getBuilderKey(): String {
            return this.builderKey
        }

        fun createDialog(builder: Builder): ErrorDialog {
            val dialog = ErrorDialog()
            val bundle = Bundle()
            bundle.putParcelable(getBuilderKey(), builder)
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes a missing argument bundle or Builder throw here, so createDialog is the
        // only supported way to make this fragment.
        this.builder = this.arguments?.getParcelable(getBuilderKey())!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_login_error, container, false)
        view.findViewById<UPSTextView>(R.id.msgError).text = this.builder.getMessage()
        view.findViewById<UPSButton>(R.id.buttonAction).text = this.builder.getButtonText()

        // An empty or null title leaves the layout's own title text in place instead of blanking
        // it.
        if (!TextUtils.isEmpty(this.builder.getTitle())) {
            view.findViewById<UPSTextView>(R.id.titleDialog).text = this.builder.getTitle()
        }

        val buttonAction = view.findViewById<UPSButton>(R.id.buttonAction)
        // The listener runs before dismiss, so it still sees the dialog attached; a null listener
        // just closes the dialog.
        buttonAction?.setOnClickListener {
            this.builder.getActionListener()?.onActionClicked()
            this.dismiss()
        }
        // Clears the window's default background so only the inflated layout draws.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent);
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(ViewIds.id.ivExit).setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        updateWindowLayout()
    }

    // Makes the dialog 90% of the screen width, centered.
    private fun updateWindowLayout() {
        val window = dialog.window
        val size = Point()
        window!!.windowManager.defaultDisplay.getSize(size)
        // For example, a display 1080 px wide gives (1080 * 0.9).toInt() = 972 px, and the height
        // follows the content.
        window.setLayout((size.x * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Carries the dialog's texts through the arguments Bundle as a Parcelable, with chained
     * setters that return the same instance.
     */
    class Builder() : Parcelable {
        private var message: String? = ""
        private var buttonText: String? = ""
        private var title: String? = ""
        private var actionListener: ActionListener? = null

        /**
         * Reads the strings in the same order writeToParcel writes them (message, buttonText,
         * title); changing one order without the other swaps the texts. actionListener is not in
         * the parcel, so a Builder rebuilt here has a null listener.
         */
        constructor(parcel: Parcel) : this() {
            message = parcel.readString()
            buttonText = parcel.readString()
            title = parcel.readString()
        }

        fun getMessage(): String? {
            return this.message
        }

        fun getButtonText(): String? {
            return this.buttonText
        }

        fun getTitle(): String? {
            return this.title
        }

        fun getActionListener(): ActionListener? {
            return this.actionListener
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            parcel.writeString(buttonText)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setButtonText(text: String): Builder {
            this.buttonText = text
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setActionListener(listener: ActionListener?): Builder {
            this.actionListener = listener
            return this
        }

        fun create(): ErrorDialog {
            return ErrorDialog.createDialog(this)
        }

        fun show(manager: FragmentManager?) {
            // Showing after the manager has saved its state would fail on the commit, so in that
            // case, or with a null manager, the call does nothing.
            if (manager != null && !manager.isStateSaved) {
                create().show(manager, "")
            }
        }

        /**
         * Parcelable requires this CREATOR so the framework can rebuild a Builder from the saved
         * arguments.
         */
        companion object CREATOR : Parcelable.Creator<Builder> {
            override fun createFromParcel(parcel: Parcel): Builder {
                return Builder(parcel)
            }

            override fun newArray(size: Int): Array<Builder?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Called when the action button is tapped, just before the dialog closes.
     */
    interface ActionListener {
        fun onActionClicked()
    }
}

/*
 * Shows one description string in a text view. newInstance stores the string in the arguments
 * Bundle, onCreate reads it back into content, and onViewCreated writes it to txtContent. Because
 * the text lives in the arguments rather than a constructor, the framework can recreate the
 * fragment with the same text.
 */
package com.project.ui.screens.nav_bottom.upgrade

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class MessageDescriptionFragment : Fragment() {
    private var content : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Bundle or key gives an empty string rather than null.
        content = arguments?.getString("key.content.data") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<UPSTextView>(ViewIds.id.txtContent).text = content
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(author : String): MessageDescriptionFragment {
            val fragment = MessageDescriptionFragment()
            val args = Bundle()
            args.putString("key.content.data",author)
            fragment.arguments = args
            return fragment
        }
    }
}

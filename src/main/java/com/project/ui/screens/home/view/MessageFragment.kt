/*
 * Shows one message and its author, both passed in through fragment arguments. newInstance stores
 * the two strings in a Bundle, onCreate reads them back into fields with an empty-string fallback,
 * and onViewCreated writes them into the two text views.
 */
package com.project.ui.screens.home.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class MessageFragment : Fragment() {

    companion object {

        /**
         * Uses arguments rather than constructor parameters, so the values survive when the system
         * recreates the fragment.
         */
        fun newInstance(message: String, author: String) = MessageFragment().apply {
            arguments = Bundle().apply {
                putString("key.message.data", message)
                putString("key.author.data", author)
            }
        }
    }

    private var message = ""
    private var author = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, so both fields are set before onViewCreated uses them.
        message = arguments?.getString("key.message.data") ?: ""
        author = arguments?.getString("key.author.data") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<UPSTextView>(ViewIds.tvMessage).text = message
        view.findViewById<UPSTextView>(ViewIds.tvAuthor).text = author
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

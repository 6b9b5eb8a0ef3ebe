/*
 * Shows a theory page in a WebView under an action bar whose status line names the comment type.
 * newInstance stores both values in the arguments bundle, and onCreate reads them back.
 * onViewCreated then configures the WebView and loads a page whose path is the image value. The
 * arguments must therefore be set before the fragment is created.
 */
package com.project.ui.screens.study.home.view.learntheory

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.wes.ups.R

class TheoryFragment : BaseFragment() {

    /**
     * Nothing here changes this value, so hasActionBar always reports an action bar.
     */
    private var enabled : Boolean = true
    private var commentType : String = ""
    private var urlImage : String = ""

    override fun hasActionBar() = enabled

    override fun getStatus(): String = "Lưu ý dạng: $commentType"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys, and the null values newInstance may store, fall back to empty strings.
        // This way the status text and URL building never see null.
        commentType = arguments?.getString("key.commentType") ?: ""
        urlImage = arguments?.getString("key.urlImage") ?: ""

    }

    override fun getBinder() = ActionBarMainTitleBack(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These settings are applied before loadUrl so the first page uses them. The page is
        // zoomed out to fit its content width, and pinch zoom is enabled.
        requireView().findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.useWideViewPort = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.allowFileAccess = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.setSupportZoom(true)
        requireView().findViewById<WebView>(ViewIds.webView).settings.builtInZoomControls = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.defaultTextEncodingName = "utf-8"
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        requireView().findViewById<WebView>(ViewIds.webView).webViewClient = WebViewClient()
        requireView().findViewById<WebView>(ViewIds.webView).loadUrl("https://learning.example/$urlImage")

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_learn_theory

    companion object {
        fun newInstance(commentType : String?, urlImage: String?) : TheoryFragment {
            val fragment = TheoryFragment()
            val bundle = Bundle()
            bundle.putString("key.commentType", commentType)
            bundle.putString("key.urlImage", urlImage)
            fragment.arguments = bundle
            return fragment
        }
    }

}

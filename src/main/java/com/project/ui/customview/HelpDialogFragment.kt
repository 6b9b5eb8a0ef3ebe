/*
 * Shows a help dialog that covers most of the screen, with its body rendered as HTML in a WebView.
 * The "key.type" argument picks one of two modes. Study mode builds the page from vocabulary,
 * spelling, comments, an example sentence and its translation; plain mode shows a given HTML
 * string as it is. The newInstance overloads write the bundle, onCreate copies it into the string
 * fields, and onCreateView rewrites those fields into HTML fragments before loading the page.
 */
package com.project.ui.customview

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.text.decodeText
import com.project.text.setTextStrippingTags
import com.project.ui.LessonCatalog
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class HelpDialogFragment : DialogFragment() {

    /**
     * A value of 1 selects study mode and any other value selects plain HTML mode. The field also
     * stays 1 when no arguments exist.
     */
    private var dialogType = 1//1:study, 2:html
    private var comments = ""
    private var vocabulary = ""
    private var spelling = ""
    private var sentences = ""
    private var translation = ""

    override fun onStart() {
        super.onStart()
        // The dialog takes 90% of the first screen dimension and 80% of the second, with integer
        // math truncating. For example, 1080 by 1920 gives 972 by 1536.
        val size = ScreenUtils.getScreenSize(context!!)
        val width = size[0] * 9 / 10
        val height = size[1] * 8 / 10
        dialog?.window?.setLayout(width, height)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogType = arguments?.getInt("key.type") ?: 1
        // Only study mode reads the five study keys, and each missing key becomes an empty string.
        // So the two-argument newInstance leaves spelling, sentences and translation empty.
        if (dialogType == 1) {
            comments = arguments?.getString("key.study.type") ?: ""
            vocabulary = arguments?.getString("key.study.vocabulary") ?: ""
            sentences = arguments?.getString("key.study.sententces") ?: ""
            spelling = arguments?.getString("key.study.spelling") ?: ""
            translation = arguments?.getString("key.study.sententce.translate") ?: ""
        } else {
            comments = arguments?.getString("key.html.comments") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_help_study, container, false)

        // An empty string marks a part as absent. Each non-empty part is wrapped in its own
        // indented line that ends in a break tag, while an empty part adds nothing to the page.
        vocabulary = cleanText(vocabulary).toString()
        if (vocabulary != "") {
            vocabulary = "&nbsp; &nbsp;- ${vocabulary} ${spelling}: ${comments}<br />"
        }

        if (sentences != "") {
            sentences = "&nbsp; &rarr; ${cleanText(sentences)}<br />"
        }

        if (translation != "") {
            translation = "&nbsp; &rarr;${cleanText(translation)}<br />"
        }

        // In study mode, the heading shows the vocabulary line with entities decoded and tags
        // removed. Comments is then replaced by a fixed answer block that joins the vocabulary,
        // sentence and translation lines, so the original comments value survives only inside the
        // vocabulary line.
        if (dialogType == 1) {
            (view.findViewById(ViewIds.id.txtTitleHelp) as UPSTextView).setTextStrippingTags(decodeText(vocabulary).trim().toString())
            comments = """<p style="text-align: left;"><span style="color: #808080;" data-sheets-value="{&quot;1&quot;:2,&quot;2&quot;:&quot;Giải th&iacute;ch\n&bull; Đ&aacute;p &aacute;n\n&nbsp; &nbsp;- Từ vựng /phi&ecirc;n &acirc;m/: Nghĩa từ vựng\n&nbsp; &nbsp;=&gt; C&acirc;u tiếng Anh\n&nbsp; &nbsp;=&gt; Dịch nghĩa c&acirc;u tiếng Anh&quot;}" data-sheets-userformat="{&quot;2&quot;:513,&quot;3&quot;:{&quot;1&quot;:0},&quot;12&quot;:0}"><span style="color: #0000ff;"><strong>&bull; Đ&aacute;p &aacute;n</strong></span><br />${vocabulary}${sentences} ${translation}</span></p>"""
        }
        val webviewDes = view.findViewById(ViewIds.id.webviewDes) as WebView
        webviewDes.visibility = View.VISIBLE
        val webSettings = webviewDes.settings
        // A wide viewport with overview mode fits the page to the view width. Caching, geolocation
        // and form saving are turned off, and the default font size comes from a dimension
        // resource.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.setAppCacheEnabled(false)
        webSettings.blockNetworkImage = true
        webSettings.loadsImagesAutomatically = true
        webSettings.setGeolocationEnabled(false)
        webSettings.setNeedInitialFocus(false)
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.saveFormData = false
        webSettings.setDefaultFontSize(resources.getDimensionPixelSize(R.dimen.big_text_size))
        webSettings.setTextSize(WebSettings.TextSize.NORMAL)
        // html
        val htmlText =
                "<html><body><style>img{display: inline;height: auto;max-width: 100%;}</style> $comments </body></html>"
        // With a null base URL, the page is loaded from this string, declared UTF-8 to match the
        // default encoding set above.
        webviewDes.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null)

        // The button and the image both close the dialog in the same way.
        view.findViewById<UPSButton>(ViewIds.id.btnCloseHelp).setOnClickListener {
            dismiss()
        }

        view.findViewById<ImageView>(ViewIds.id.btnCloseHelps).setOnClickListener {
            dismiss()
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    /**
     * Applies its replacements in order: every entry of bracketSymbols is deleted, then every
     * entry of separatorSymbols becomes a space. Both passes are case-sensitive, and each works on
     * the result of the previous replacement.
     */
    fun cleanText(input: String): String? {
        var input: String? = input
        for (c in LessonCatalog.bracketSymbols) {
            input = input?.replace(c, "", false)
        }
        for (c in LessonCatalog.separatorSymbols) {
            input = input?.replace(c, " ", false)
        }
        return input
    }

    companion object {
        /**
         * Creates study mode with only the vocabulary and the comment text; the other study parts
         * are read back as empty.
         */
        fun newInstance(vocabulary: String, studyType: String): HelpDialogFragment {
            val args = Bundle()
            args.putInt("key.type", 1)
            args.putString("key.study.type", studyType)
            args.putString("key.study.vocabulary", vocabulary)
            val fragment = HelpDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates full study mode; any null argument is stored as null and read back as an empty
         * string.
         */
        fun newInstance(vocabulary: String?, studyType: String?, spelling: String?, sentences: String?, translation: String?): HelpDialogFragment {
            val args = Bundle()
            args.putInt("key.type", 1)
            args.putString("key.study.type", studyType)
            args.putString("key.study.vocabulary", vocabulary)
            args.putString("key.study.spelling", spelling)
            args.putString("key.study.sententces", sentences)
            args.putString("key.study.sententce.translate", translation)
            val fragment = HelpDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates plain mode, where the text becomes the page body unchanged, apart from the
         * surrounding html wrapper.
         */
        fun newInstance(text: String?): HelpDialogFragment {
            val args = Bundle()
            args.putInt("key.type", 2)
            args.putString("key.html.comments", text)
            val fragment = HelpDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

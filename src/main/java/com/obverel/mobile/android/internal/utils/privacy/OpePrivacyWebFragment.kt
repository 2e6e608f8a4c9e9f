/*
 * A dialog fragment that hosts the privacy page's WebView. newInstance stores the URL in the
 * fragment arguments. Once the view exists, the fragment reads the URL back and hands the WebView,
 * the URL and resultCallback to OpePrivacyWebManager, which loads the page and wires its button.
 */
package com.obverel.mobile.android.internal.utils.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.obverel.mobile.android.R

internal class OpePrivacyWebFragment : DialogFragment() {

    private lateinit var webView: WebView
    /**
     * This callback is not kept in the arguments, so a fragment the system recreates starts with
     * null here. It is read only when the view is created.
     */
    var resultCallback: (() -> Unit)? = null

    companion object {
        private const val KEY_WEB_VIEW_FRAGMENT = "KEY_WEB_VIEW_FRAGMENT"
        @JvmStatic
        fun newInstance(url: String): OpePrivacyWebFragment {
            val args = Bundle().apply {
                putString(KEY_WEB_VIEW_FRAGMENT, url)
            }

            val fragment = OpePrivacyWebFragment()
            fragment.arguments = args

            return fragment
        }
    }

    private fun setupWebView() {
        // A missing argument falls back to an empty string rather than null.
        val url = this.arguments?.getString(KEY_WEB_VIEW_FRAGMENT) ?: ""
        OpePrivacyWebManager().showPrivacyPage(webView, url, resultCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.ope_sdk_privacy_page, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before setupWebView, which reads the lateinit webView. The !! throws if
        // the layout has no view with this id.
        webView = view.findViewById<WebView>(R.id.ospWebView)!!
        setupWebView()
    }

    override fun getTheme(): Int = R.style.ope_sdk_DialogTheme
}

/*
 * Loads a privacy page into a WebView and links the page's opt button to the SDK's enable and
 * disable calls. After each page load, one script reads the button's value into jsOptButtonState,
 * and another attaches a click handler that calls jsInterface. On click, the stored value picks
 * Ope.enable or Ope.disable and the caller's callback runs. The page script then sends its own
 * request.
 */
package com.obverel.mobile.android.internal.utils.privacy

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obverel.mobile.android.Ope

internal class OpePrivacyWebManager {

    /**
     * Set by showPrivacyPage and invoked by jsInterface after each click.
     */
    private var resultCallback: (() -> Unit)? = null

    /**
     * Represents the javaScript interface
     */
    private val jsInterface = object {
        @JavascriptInterface
        fun onClick() {
            // The comparison ignores case, and any value other than Opt-in disables. This reads
            // the lateinit jsOptButtonState, so setJsOptButtonState must have run first.
            if (jsOptButtonState.lowercase() == OPT_IN_BUTTON_NAME.lowercase())
                Ope.enable()
            else
                Ope.disable()
            resultCallback?.invoke()
        }
    }

    private lateinit var jsOptButtonState: String

    /**
     * evaluateJavascript returns its result as JSON, so a string value arrives wrapped in double
     * quotes. For example, "Opt-in" with its quotes becomes Opt-in.
     */
    fun setJsOptButtonState(text: String) {
        // Remove the quotes around the string.
        this.jsOptButtonState = text.substring(1, text.length - 1)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun showPrivacyPage(webView: WebView, url: String, resultCallback: (() -> Unit)? = null) {
        this.resultCallback = resultCallback
        webView.settings.apply { javaScriptEnabled = true }
        // Exposes jsInterface to page scripts under the name OptOut, which is the name the click
        // script calls.
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?.let {
                    // Both scripts run on every finished load. The first passes the button's value
                    // to setJsOptButtonState, and the second needs no result.
                    it.evaluateJavascript(jsGetOptButtonState(), ::setJsOptButtonState)
                    it.evaluateJavascript(jsClickListener(), null)
                }
            }
        }
        webView.loadUrl(url)

    }

    /**
     * The request depends on the value at click time: Opt-out posts the deletion form, and any
     * other value sends a DELETE to the opt-out path.
     */
    private fun jsClickListener(): String {
        // The button has either the ID "optOut" or "optIn",
        // it depends if the user opts in or out.
        return """javascript:
            var button = $OPT_OUT_BUTTON ?? $OPT_IN_BUTTON;
            button.onclick = function() {
                $JS_INTERFACE_NAME.onClick();
                if (button.value == '$OPT_OUT_BUTTON_NAME') {
                    doRequest('POST', '/acme/v2/tagger/delete', getFormData('requestDeletionForm'));
                } else {
                    doRequest('DELETE', '/acme/v2/tagger/optout');
                };
            };      """
    }

    /**
     * The script's last expression, the button's value, becomes the result that is passed to
     * setJsOptButtonState.
     */
    private fun jsGetOptButtonState(): String {
        // The button has either the ID "optOut" or "optIn",
        // it depends if the user opts in or out.
        return """javascript:
            var button = $OPT_OUT_BUTTON ?? $OPT_IN_BUTTON;
            button.value;"""
    }

    companion object {
        private const val JS_INTERFACE_NAME = "OptOut"
        private const val OPT_OUT_BUTTON = "document.getElementById('optOut')"
        private const val OPT_IN_BUTTON = "document.getElementById('optIn')"
        private const val OPT_OUT_BUTTON_NAME = "Opt-out"
        private const val OPT_IN_BUTTON_NAME = "Opt-in"
    }
}

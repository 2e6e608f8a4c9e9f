/*
 * Card that renders the slide's HTML source in a WebView, loading it once per card and only while
 * the card is both visible and started. dataChanged sets up the WebView and marks the content as
 * loadable, onStart and onStop track the host lifecycle, and setViewVisibility reaches this class
 * through visibilityChanged. All three paths go through handleWebView, which resumes or pauses the
 * WebView according to the flags below.
 */
package fr.fentefen.lefigarov3.ui.views.gazette;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.fentefen.gazette.R;

import org.apache.commons.lang3.StringEscapeUtils;

public class FullHtmlCardView extends DefaultCardView {
    private WebView mWebView;

    /**
     * isFirstTime guards the single load, isStarted follows onStart and onStop, and canLoad
     * becomes true once a slide with source code has arrived.
     */
    private boolean isFirstTime = true;
    private boolean isStarted = false;
    private boolean canLoad = false;

    @Override
    void dataChanged() {
        if (mSlide != null) {
            if (mSlide.getMedia() != null && !TextUtils.isEmpty(mSlide.getMedia().getSourceCode())) {
                canLoad = true;
                // Setup the WebView embed the code
                mWebView.setVisibility(View.VISIBLE);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDefaultTextEncodingName("utf-8");
                mWebView.setWebChromeClient(new WebChromeClient());
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.setBackgroundColor(Color.TRANSPARENT);
            }
            // Runs even without source code, so the WebView is shown or paused to match the
            // current state.
            handleWebView();
        }
    }

    @Override
    void visibilityChanged() {
        handleWebView();
    }

    private void handleWebView() {
        if (mIsViewVisible && isStarted) {
            // Later calls skip this branch once isFirstTime is false and only resume the WebView.
            if (isFirstTime && canLoad) {
                // The stored source is HTML-unescaped before loading, and no base URL is given.
                mWebView.loadDataWithBaseURL(null, StringEscapeUtils.unescapeHtml4(mSlide.getMedia().getSourceCode()),"text/html; charset=utf-8","utf-8", null);
                isFirstTime = false;
            }

            mWebView.setVisibility(View.VISIBLE);
            mWebView.onResume();
        } else {
            mWebView.setVisibility(View.INVISIBLE);
            // Pausing whenever the card is hidden or stopped keeps the WebView idle while it is
            // not on screen.
            mWebView.onPause();
        }
    }

    @Override
    public void onStart() {
        isStarted = true;
        handleWebView();
    }

    @Override
    public void onStop() {
        isStarted = false;
        handleWebView();
    }

    @Override
    int getLayoutId() {
        return R.layout.view_gazette_htmlf;
    }

    @Override
    void init() {
        // Called from the base constructor, which is why mWebView has no field initializer that
        // could reset it.
        mWebView = findViewById(R.id.webview);
    }

    public FullHtmlCardView(Context context) {
        super(context);
    }

    public FullHtmlCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullHtmlCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullHtmlCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

/*
 * Shows a URL in a bare WebView with no toolbar or controls, with JavaScript and DOM storage
 * enabled. The URL comes from the arguments bundle built by newInstance and is kept in saved state
 * under the same key, which is why populateArguments just calls restoreState.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import fr.fentefen.base.R;

public class WebViewNakedFragment extends BaseFragment {

    private static final String TAG = "WebViewNakedFragment";
    private static final String PARAM_URL = "url";

    private String mUrl;

    public static WebViewNakedFragment newInstance(String url) {
        WebViewNakedFragment fragment = new WebViewNakedFragment();
        Bundle params = new Bundle();
        params.putString(PARAM_URL, url);
        fragment.setArguments(params);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_webview_naked, container, false);

        final WebView wb = (WebView) rootView.findViewById(R.id.webview);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDomStorageEnabled(true);
        wb.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wb.setWebViewClient(new WebViewClient());
        wb.loadUrl(mUrl);
        return rootView;
    }

    @Override
    protected void restoreState(Bundle savedState) {
        mUrl = savedState.getString(PARAM_URL);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString(PARAM_URL, mUrl);
    }

    @Override
    protected void populateArguments(Bundle args) {
        restoreState(args);
    }

}

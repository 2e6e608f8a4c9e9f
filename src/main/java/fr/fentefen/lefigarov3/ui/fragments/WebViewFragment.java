/*
 * Shows a web page in a WebView under a toolbar with close, back and forward buttons, and reports
 * stat events about the page. The URL and an optional type arrive through the arguments bundle.
 * onCreateView wires the buttons, keeps the arrows' enabled state in step with the WebView history
 * and loads the URL. onStart and onStop resume and pause the WebView, and onDestroyView destroys
 * it.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import fr.fentefen.base.R;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String PARAM_URL = "url";
    private static final String PARAM_TYPE = "type";

    private WebView mWebView;
    private View mLeftArrow;
    private View mRightArrow;

    private String mUrl;
    private String mType;

    /**
     * Stores the URL and type under the keys restoreState reads.
     */
    public static WebViewFragment newInstance(String url, String type) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle params = new Bundle();
        params.putString(PARAM_URL, url);
        params.putString(PARAM_TYPE, type);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Close goes through the activity's back handling; the arrows move through WebView history
     * only when a step in that direction exists.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            getActivity().onBackPressed();
        } else if (id == R.id.left) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else if (id == R.id.right) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates through getLayoutId so a subclass can swap the layout while keeping the same
        // view ids.
        View rootView = getActivity().getLayoutInflater().inflate(getLayoutId(), container, false);

        // Status bar and toolbar
        View status = rootView.findViewById(R.id.toolbar);
        // From KitKat the toolbar is padded down by the status bar height and made that much
        // taller; for example a 24 px status bar over a 56 px toolbar gives 80 px.
        if (UtilsBase.hasKitKat()) {
            status.setPadding(0, UtilsBase.getStatusBarHeight(getActivity()), 0, 0);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) status
                    .getLayoutParams();
            params.height = UtilsBase.getStatusBarHeight(getActivity())
                    + getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);
        }
        mLeftArrow = rootView.findViewById(R.id.left);
        mRightArrow = rootView.findViewById(R.id.right);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);

        mWebView = (WebView) rootView.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        // Each history update re-enables the arrows from canGoBack and canGoForward, so each stays
        // disabled when there is nowhere to go.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                mLeftArrow.setEnabled(mWebView.canGoBack());
                mRightArrow.setEnabled(mWebView.canGoForward());
            }
        });

        mWebView.loadUrl(mUrl);
        // A stat is sent only when a type was given, and it carries both the type and the URL.
        if (getActivity() != null && !TextUtils.isEmpty(mType)) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", mType);
            params.put("url", mUrl);
            StatsManager.handleStat(getActivity(), 15, params);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView before the view goes away; any exception thrown here is ignored.
        if (mWebView != null) {
            try {
                mWebView.destroy();
            } catch (Exception ignored) {
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the WebView and reports the URL's host on each start; a URL that fails to parse
        // or has no host sends nothing.
        mWebView.onResume();

        if (!TextUtils.isEmpty(mUrl)) {
            URL uri;
            try {
                uri = new URL(mUrl);
                if (!TextUtils.isEmpty(uri.getHost()) && getActivity() != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", uri.getHost());
                    StatsManager.handleStat(getActivity(), 9, params);
                }
            } catch (Exception e) {
                // Do nothing
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the WebView while the fragment is stopped.
        mWebView.onPause();

    }

    @Override
    protected void restoreState(Bundle savedState) {
        mUrl = savedState.getString(PARAM_URL);
        mType = savedState.getString(PARAM_TYPE);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString(PARAM_URL, mUrl);
        outState.putString(PARAM_TYPE, mType);
    }

    /**
     * Layout used by onCreateView; subclasses can override it.
     */
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void populateArguments(Bundle args) {
        // Arguments use the same keys as saved state, so they are read the same way.
        restoreState(args);
    }

}

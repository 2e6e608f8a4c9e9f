/*
 * Loads the server's logout page in a WebView and closes the host activity on the first navigation
 * the page attempts, or when the close button is tapped. It reuses the login screen layout and
 * keeps no arguments or state, so its argument and state hooks do nothing.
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
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.utils.UtilsBase;

public class LogoutWebViewFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Path appended to the server address to form the logout page URL.
     */
    private final String ACTION_LOGOUT = "logout";

    private WebView mWebView;

    public static LogoutWebViewFragment newInstance() {

        LogoutWebViewFragment fragment = new LogoutWebViewFragment();

        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater iInflater, @Nullable ViewGroup iContainer, @Nullable Bundle iSavedInstanceState) {

        // Shares the login layout, so the toolbar, close button and webview ids are the same.
        View mainLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_login_webview, iContainer, false);

        if (UtilsBase.hasKitKat()) {
            // We configure the toolbar so that it sits below the status bar
            mainLayout.findViewById(R.id.toolbar).setPadding(0, UtilsBase.getStatusBarHeight(getActivity()), 0, 0);

            ((ViewGroup.MarginLayoutParams) mainLayout.findViewById(R.id.toolbar).getLayoutParams()).height =
                    UtilsBase.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);
        }

        // We initialize close button
        mainLayout.findViewById(R.id.close).setOnClickListener(this);


        mWebView = mainLayout.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        String serverAddress = CommonsBase.AGORA_CONNECT_SERVER;

        // Any URL the page navigates to ends the screen; returning true stops the WebView from
        // loading it.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView iView, String iUrl) {

                getActivity().finish();
                return true;
            }
        });

        final String url = serverAddress + ACTION_LOGOUT;
        // The load starts as soon as the view is built, before onStart resumes the WebView.
        mWebView.loadUrl(url);

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // WebView resumes and pauses with the fragment's start and stop.
        mWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        mWebView.onPause();
    }

    @Override
    public void onClick(View iView) {

        if (iView.getId() == R.id.close) {
            // Close button ends the host activity without waiting for the page.
            getActivity().finish();
        }
    }

    @Override
    protected void restoreState(Bundle iSavedInstance) {

        // Nothing is saved, so restoring reads nothing.
        populateArguments(iSavedInstance);
    }

    @Override
    protected void populateArguments(Bundle iArguments) {

    }

    @Override
    protected void saveState(Bundle iSavedInstance) {

    }
}

/*
 * Runs a login, registration or password-reset flow in a WebView against
 * CommonsBase.AGORA_CONNECT_SERVER, then turns the returned OAuth code into stored tokens. The
 * page first loads the server's logout page. When navigation reaches the server root, the client
 * loads the action page for the chosen type. When it reaches that action's redirect URI, the
 * client starts an authorization request with a random state. The code in the callback URL is
 * exchanged through AgoraRestClient, the tokens are saved in CommonsBase, and a worker is
 * scheduled. The activity closes when a "fenbelix.action.LOGIN" local broadcast arrives while a
 * user is set, and the receiver is registered only between onStart and onStop.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fr.fentefen.base.R;
import fr.fentefen.lefigarov3.AgoraCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.AgoraRestClient;
import fr.fentefen.lefigarov3.data.model.agora.helper.TokenResponse;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.workers.AgoraLoginFromTokenWorker;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginWebViewFragment extends BaseFragment implements View.OnClickListener{

    /**
     * TYPE_CREATE maps to "register", TYPE_FORGOT to FORGOT_ACTION, and the other types to
     * "login"; TYPE_LOGIN_FROM_COMMENT also appends "&type=comment".
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_FORGOT = 2;
    public static final int TYPE_LOGIN_FROM_COMMENT = 3;

    private final String ACTION_LOGOUT = "logout";
    public static final String FORGOT_ACTION = "forgot-password";

    /**
     * Flow type and origin code, both read from arguments and saved state; mLoginFrom goes into
     * the stats and to the worker.
     */
    private int mType = TYPE_LOGIN;
    private int mLoginFrom = 0;

    private WebView mWebView;
    /**
     * Created in onCreateView and registered in onStart, so onStart depends on onCreateView having
     * run.
     */
    private BroadcastReceiver mFeedbackReceiver;

    /**
     * Stores type and origin under the keys populateArguments reads.
     */
    public static LoginWebViewFragment newInstance(int iType, int iLoginFrom) {

        LoginWebViewFragment fragment = new LoginWebViewFragment();

        Bundle argus = new Bundle();
        argus.putInt("type", iType);
        argus.putInt("login_from", iLoginFrom);
        fragment.setArguments(argus);

        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater iInflater, @Nullable ViewGroup iContainer, @Nullable Bundle iSavedInstanceState) {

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
        // Every request from this WebView carries this fixed user agent instead of the default
        // one.
        mWebView.getSettings().setUserAgentString("Mozilla/5.0 Google");

        mFeedbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context iContext, Intent iIntent) {
                if (iIntent.getAction().equals("fenbelix.action.LOGIN") && CommonsBase.sUser != null) {
                    // The activity can be gone if the broadcast lands while the fragment is
                    // detaching.
                    if (getActivity() != null) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("login_from", mLoginFrom);
                        // Reports stat 17 with the origin before closing the screen.
                        StatsManager.handleStat(getActivity(), 17, param);
                        getActivity().finish();
                    }
                }
            }
        };

        // Example: TYPE_FORGOT gives action "forgot-password", which is used both in the page URL
        // and in the expected redirect URI.
        String type = "login";
        if (mType == TYPE_CREATE) {
            type = "register";
        } else if (mType == TYPE_FORGOT) {
            type = FORGOT_ACTION;
        }

        String serverAddress = CommonsBase.AGORA_CONNECT_SERVER;

        // Copied into a final local so the anonymous client can capture it.
        final String action = type;

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView iView, String iUrl) {

                makeLog("Got: " + iUrl);

                // Without a view or activity, every URL falls through to default loading.
                if (getView() != null && getActivity() != null) {
                    // Reaching the bare server root loads the action page. With action "login",
                    // this is server + "login?client=" + client + "&redirect_uri=" + redirect URI
                    // + "login".
                    if (iUrl.equals(serverAddress)) {
                        String final_url = serverAddress + action + "?client=" +
                                AgoraCommons.INSTANCE.getClient() + "&redirect_uri=" +
                                AgoraCommons.INSTANCE.getRedirectUri() + action;

                        if (mType == TYPE_LOGIN_FROM_COMMENT) {
                            final_url += "&type=comment";
                        }

                        makeLog(final_url);

                        mWebView.loadUrl(final_url);
                    } else if (iUrl.equals(AgoraCommons.INSTANCE.getRedirectUri() + action) || iUrl.equals(AgoraCommons.INSTANCE.getRedirectUri() + action + "#_=_") || iUrl.equals(AgoraCommons.INSTANCE.getRedirectUri() + action + "#")) {
                        // When the original URL matches either forgot-password address form, there
                        // is no login to complete, so the screen closes.
                        if (getActivity() != null && (
                                iView.getOriginalUrl().equals(serverAddress + FORGOT_ACTION + "?redirect_uri=" + AgoraCommons.INSTANCE.getRedirectUri() + action + "&client=" + AgoraCommons.INSTANCE.getClient()) ||
                                iView.getOriginalUrl().equals(serverAddress + FORGOT_ACTION + "?redirect_uri=" + AgoraCommons.INSTANCE.getRedirectUri() + action + "&type=comment&client=" + AgoraCommons.INSTANCE.getClient())
                        )) {
                            getActivity().finish();
                            return true;
                        }

                        // User has logged in, we need fetch token
                        getView().findViewById(R.id.spinner).setVisibility(View.VISIBLE);

                        // Generate random string
                        state = RandomStringUtils.random(10, 0, 0, true, true, null, new SecureRandom());

                        // The 10-character alphanumeric state, drawn with SecureRandom and kept in
                        // the client's field, goes into this request; the callback is only
                        // honoured when it returns the same value.
                        String auth_serveur = serverAddress + "oauth/v2/auth?state=" + state + "&response_type=code&client_id="
                                + AgoraCommons.INSTANCE.getClientId() + "&redirect_uri=" + AgoraCommons.INSTANCE.getRedirectUri() + "callback";
                        makeLog(auth_serveur);
                        mWebView.loadUrl(auth_serveur);

                    } else if (iUrl.contains(AgoraCommons.INSTANCE.getRedirectUri() + "callback") && iUrl.contains("code=") && iUrl.contains("state=")) {
                        // Both values are read from the callback URL's query string.
                        String complete_code = Uri.parse(iUrl).getQueryParameter("code");
                        String returned_state = Uri.parse(iUrl).getQueryParameter("state");

                        // No token request is made unless both values are present and the state
                        // equals the one sent.
                        if (!TextUtils.isEmpty(complete_code) && !TextUtils.isEmpty(returned_state)){
                            if (returned_state.equals(state)){
                                // Exchanges the code with grant type "authorization_code" and the
                                // same callback redirect URI used in the authorization request.
                                AgoraRestClient.INSTANCE.getREST_CONNECT().getLoginTokenFromCode(complete_code, AgoraCommons.INSTANCE.getClientId(), AgoraCommons.INSTANCE.getSecretId(), "authorization_code", AgoraCommons.INSTANCE.getRedirectUri() + "callback")
                                        .enqueue(new Callback<TokenResponse>() {
                                            @Override
                                            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {

                                                // Requires a body with both tokens non-empty and an
                                                // attached fragment; anything else only hides the
                                                // spinner.
                                                if (response.body() != null && !TextUtils.isEmpty(response.body().getToken()) && !TextUtils.isEmpty(response.body().getRefreshToken()) && getActivity() != null) {
                                                    CommonsBase.sAgoraToken = response.body().getToken();
                                                    CommonsBase.sAgoraRefreshToken = response.body().getRefreshToken();
                                                    CommonsBase.sAgoraExpirationTimestamp = response.body().getExpirationTimestamp();
                                                    // Persists the three values just copied into
                                                    // CommonsBase.
                                                    UtilsBase.saveAgoraToken(getActivity());

                                                    // The screen is not closed here; closing happens
                                                    // only in the broadcast receiver.
                                                    AgoraLoginFromTokenWorker.Companion.scheduleWork(mLoginFrom);
                                                } else {
                                                    if (getView() != null) getView().findViewById(R.id.spinner).setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<TokenResponse> call, Throwable t) {
                                                // A failed call only hides the spinner and leaves
                                                // the page as it is.
                                                if (getView() != null) getView().findViewById(R.id.spinner).setVisibility(View.GONE);
                                            }
                                        });
                            }
                        }
                    } else {
                        makeLog("Default: " + iUrl);
                        // Returning the superclass result lets the WebView load any other URL
                        // itself.
                        return super.shouldOverrideUrlLoading(iView, iUrl);
                    }

                    // Each handled branch returns true so the WebView does not also load the
                    // intercepted URL.
                    return true;
                } else {
                    makeLog("Default: " + iUrl);
                    return super.shouldOverrideUrlLoading(iView, iUrl);
                }
            }

            // Per-client state, empty until the first authorization request and replaced on each
            // new one.
            private String state = "";
        });

        // The flow always starts at the logout page; the action page loads only once navigation
        // then reaches the server root.
        final String url = serverAddress + ACTION_LOGOUT;
        makeLog(url);
        mWebView.loadUrl(url);

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        mWebView.onResume();

        // Register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("fenbelix.action.LOGIN");
        // Registered here and unregistered in onStop, so login broadcasts are handled only while
        // the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFeedbackReceiver, filter);

        Map<String, Object> param = new HashMap<>();
        param.put("login_from", mLoginFrom);
        // Stat 18 is reported on every start, with the origin code.
        StatsManager.handleStat(getActivity(), 18, param);
    }

    @Override
    public void onStop() {
        super.onStop();

        mWebView.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFeedbackReceiver);
    }

    @Override
    public void onClick(View iView) {

        if (iView.getId() == R.id.close) {
            getActivity().finish();
        }
    }

    @Override
    protected void restoreState(Bundle iSavedInstance) {

        populateArguments(iSavedInstance);
    }

    @Override
    protected void populateArguments(Bundle iArguments) {

        // getInt returns 0 for a missing key, which is TYPE_LOGIN.
        mType = iArguments.getInt("type");
        mLoginFrom = iArguments.getInt("login_from");
    }

    @Override
    protected void saveState(Bundle iSavedInstance) {

        iSavedInstance.putInt("type", mType);
        iSavedInstance.putInt("login_from", mLoginFrom);
    }

    private void makeLog(final String iMessage) {
    }
}

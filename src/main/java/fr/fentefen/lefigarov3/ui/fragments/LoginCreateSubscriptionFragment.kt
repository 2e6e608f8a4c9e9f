/*
 * Runs an account-linking flow inside a WebView. When the view is created it loads the server
 * logout page and, at the same time, asks for a create-account token, then uses that token to
 * validate the stored store purchase and get a transaction id. Only when the logout page has been
 * reached and a transaction id exists is the extension page loaded, so the two chains may finish
 * in either order. The WebViewClient catches redirects to the login URI to start an OAuth
 * authorization with a random state, and catches the callback URI to exchange the code for tokens
 * that are saved and passed to a background worker. A local LOGIN broadcast, listened for only
 * between onStart and onStop, ends the activity.
 */
package fr.fentefen.lefigarov3.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import fr.fentefen.base.R
import fr.fentefen.lefigarov3.AgoraCommons
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.AgoraRestClient
import fr.fentefen.lefigarov3.data.model.agora.helper.PlayValidationResponse
import fr.fentefen.lefigarov3.data.model.agora.helper.PurchaseData
import fr.fentefen.lefigarov3.data.model.agora.helper.PurchaseInnerData
import fr.fentefen.lefigarov3.data.model.agora.helper.TokenResponse
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.data.workers.AgoraLoginFromTokenWorker
import fr.fentefen.lefigarov3.utils.UtilsBase

import java.security.SecureRandom

import org.apache.commons.lang3.RandomStringUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCreateSubscriptionFragment : BaseFragment() {

    /**
     * Created in onCreateView and registered in onStart, so the non-null assertions in onStart and
     * onStop rely on the view having been created first.
     */
    private var feedbackReceiver: BroadcastReceiver? = null

    private var webView: WebView? = null
    /**
     * Origin code kept under the "login_from" argument key; it is sent with stats events 17 and 18
     * and passed to the login worker.
     */
    var loginFrom = 0
    private var agoraToken: String? = null
    private var transactionId: String? = null
    /**
     * Set once the WebView navigates exactly to the server root after the logout page;
     * possiblyMoveForward needs it.
     */
    private var isLogout = false

    /**
     * First step of the purchase chain. An empty token or a network failure backs out of the
     * screen rather than retrying.
     */
    private fun getToken() {
        val call = AgoraRestClient.REST_CONNECT?.getCreateAccountToken(AgoraCommons.clientId, AgoraCommons.secretId)
        call?.enqueue(object : Callback<TokenResponse> {
            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                if (!TextUtils.isEmpty(response.body()?.token)) {
                    agoraToken = response.body()?.token
                    getTransactionId()
                } else {
                    activity?.onBackPressed()
                }
            }

            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                activity?.onBackPressed()
            }
        })
    }

    private fun getTransactionId() {
        val sharedPref = activity?.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
        // Both values come from stored subscription settings; an empty purchase token makes the
        // next check return.
        val purchaseToken = sharedPref?.getString("com.fenbelix.tvmag.fr.settings.subscription_token", "") ?: ""
        val subscriptionId =
            sharedPref?.getString("com.fenbelix.tvmag.fr.settings.subscription_id", "fr.fentefen.lefigarov3.abo_hebdo") ?: ""
        // Returns quietly without navigating back, so the WebView stays on whatever page it is
        // showing.
        if (TextUtils.isEmpty(agoraToken) || activity == null || TextUtils.isEmpty(purchaseToken) || TextUtils.isEmpty(
                subscriptionId
            )
        ) {
            return
        }
        var purchaseInnerData: PurchaseInnerData? = null
        val purchaseSource = sharedPref?.getString("com.fenbelix.tvmag.fr.settings.purchase_source", null)
        // The inner data is attached only when a purchase source was stored; the !! holds because
        // isEmpty returned false, so the string is non-null.
        if (!TextUtils.isEmpty(purchaseSource)) {
            val purchaseUrl = sharedPref?.getString("com.fenbelix.tvmag.fr.settings.purchase_url", null)
            purchaseInnerData = PurchaseInnerData(purchaseUrl, purchaseSource!!)
        }
        val purchaseData = PurchaseData(purchaseToken, subscriptionId, "com.fenbelix.tvmag.fr", purchaseInnerData)
        // Authorizes with the token obtained in getToken; a response without an id backs out of
        // the screen.
        val callTransaction = AgoraRestClient.REST_PRIME?.playValidation("Bearer $agoraToken", purchaseData.requestBody)
        callTransaction?.enqueue(object : Callback<PlayValidationResponse> {
            override fun onResponse(
                call: Call<PlayValidationResponse>,
                response: Response<PlayValidationResponse>
            ) {
                if (!TextUtils.isEmpty(response.body()?.id)) {
                    transactionId = response.body()?.id
                    possiblyMoveForward()
                } else {
                    activity?.onBackPressed()
                }
            }

            override fun onFailure(call: Call<PlayValidationResponse>, t: Throwable) {
                activity?.onBackPressed()
            }

        })
    }

    /**
     * Called from the validation response and from the logout redirect, and loads the page only on
     * the second call. Example: if the id arrives first, isLogout is still false and nothing
     * happens; later the server-root URL sets isLogout and this runs again with both conditions
     * true.
     */
    private fun possiblyMoveForward() {
        if (isLogout && !TextUtils.isEmpty(transactionId) && activity != null) {
            var urlTransaction =
                "${CommonsBase.AGORA_CONNECT_SERVER}" + "extension/app?trans_id=$transactionId&client=${AgoraCommons.client}&redirect_uri=${AgoraCommons.redirectUri}login"
            // The premium flag adds type=secondary to the same transaction URL.
            if (CommonsBase.sIsPremiumSubscription) {
                urlTransaction = "$urlTransaction&type=secondary"
            }
            makeLog(urlTransaction)
            webView?.loadUrl(urlTransaction)
        }
    }

    //LifeCycle
    override fun populateArguments(arguments: Bundle?) {
        restoreState(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_login_webview, container, false)

        val toolBar = view.findViewById<View>(R.id.toolbar)
        // Pads the toolbar by the status bar height and grows its height by the same amount, so
        // its content sits below the status bar.
        if (UtilsBase.hasKitKat()) {
            toolBar.setPadding(0, UtilsBase.getStatusBarHeight(activity), 0, 0)
            val layoutParams = toolBar.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height =
                UtilsBase.getStatusBarHeight(activity) + resources.getDimensionPixelSize(R.dimen.toolbar_default_height)
        }

        view.findViewById<View>(R.id.close).setOnClickListener {
            activity?.onBackPressed()
        }

        webView = view.findViewById(R.id.webview)
        webView?.settings?.javaScriptEnabled = true
        webView?.webChromeClient = WebChromeClient()
        webView?.settings?.userAgentString = "Mozilla/5.0 Google"

        feedbackReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Acts only when a user is already set; the stat is recorded before the activity
                // finishes.
                if (intent.action == "fenbelix.action.LOGIN" && CommonsBase.sUser != null && activity != null) {
                    StatsManager.handleStat(
                        activity,
                        17,
                        mapOf(
                            "login_from" to loginFrom
                        )
                    )
                    activity?.finish()
                }
            }
        }

        val server = CommonsBase.AGORA_CONNECT_SERVER
        webView?.webViewClient = object : WebViewClient() {

            // Holds the last OAuth state generated; the callback is accepted only if its state
            // equals this value, and each interception of the login URL replaces it.
            var state = ""

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                makeLog("Got: $url")

                // Once the fragment's view or activity is gone, navigation falls back to the
                // default handling.
                if (this@LoginCreateSubscriptionFragment.view == null || activity == null) {
                    makeLog("Default: $url")
                    return super.shouldOverrideUrlLoading(view, url)
                }

                val callback = AgoraCommons.redirectUri + "callback"
                val login = AgoraCommons.redirectUri + "login"

                // Exact string match; a server URL with any path or query does not count as logout
                // finished.
                if (url == server) {
                    // Logout page finished: continue with the transaction flow
                    isLogout = true
                    possiblyMoveForward()
                } else if (url == "${login}" || url == "${login}#_=_" || url == "${login}#") {

                    // A login redirect that follows the forgot-password page closes the activity
                    // instead of starting OAuth.
                    if (activity != null && view?.originalUrl == "$server" + "forgot-password?redirect_uri=${AgoraCommons.redirectUri}login&client=${AgoraCommons.client}") {
                        activity?.finish()
                    } else {
                        requireView().findViewById<View>(R.id.spinner).visibility = View.VISIBLE
                        // Ten alphanumeric characters drawn with SecureRandom.
                        state = RandomStringUtils.random(10, 0, 0, true, true, null, SecureRandom())
                        val newUrl =
                            "$server" + "oauth/v2/auth?state=$state&response_type=code&client_id=${AgoraCommons.clientId}&redirect_uri=${AgoraCommons.redirectUri}callback"

                        makeLog(newUrl)
                        webView?.loadUrl(newUrl)
                    }
                } else if (url!!.contains(callback) && url.contains("code=") && url.contains("state=")) {
                    // The purchase token is marked used as soon as a callback URL with code and
                    // state appears, before the state is compared; commit writes synchronously.
                    activity?.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                        ?.edit()
                        ?.putBoolean("com.fenbelix.tvmag.fr.settings.subscription_token_used", true)
                        ?.commit()
                    val code = Uri.parse(url).getQueryParameter("code")
                    val stateReturned = Uri.parse(url).getQueryParameter("state")
                    // If the code is missing or the state differs, no token request is made, but
                    // the URL is still consumed by the return true below.
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(stateReturned) && stateReturned == state) {
                        //Get Token
                        val tokenCall: Call<TokenResponse> =
                            AgoraRestClient.REST_CONNECT!!.getLoginTokenFromCode(
                                code!!, AgoraCommons.clientId,
                                AgoraCommons.secretId,
                                "authorization_code",
                                "${AgoraCommons.redirectUri}callback"
                            )

                        tokenCall.enqueue(object : Callback<TokenResponse> {
                            override fun onResponse(
                                call: Call<TokenResponse>,
                                response: Response<TokenResponse>
                            ) {
                                val body = response.body()
                                // Both the access token and the refresh token must be present.
                                // They are stored in the shared CommonsBase fields, saved, and
                                // handed to the worker; the screen then closes through the LOGIN
                                // broadcast handled above.
                                if (body != null && !TextUtils.isEmpty(body.token) && !TextUtils.isEmpty(body.refreshToken) && activity != null) {
                                    CommonsBase.sAgoraToken = body.token
                                    CommonsBase.sAgoraRefreshToken = body.refreshToken
                                    CommonsBase.sAgoraExpirationTimestamp = body.expirationTimestamp
                                    UtilsBase.saveAgoraToken(activity)
                                    AgoraLoginFromTokenWorker.scheduleWork(loginFrom)
                                } else {
                                    // On a failed exchange the spinner is hidden so the user can
                                    // act on the page again.
                                    this@LoginCreateSubscriptionFragment.view?.findViewById<View>(R.id.spinner)?.visibility = View.GONE
                                }
                            }

                            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                                this@LoginCreateSubscriptionFragment.view?.findViewById<View>(R.id.spinner)?.visibility = View.GONE
                            }
                        })
                    }
                } else {
                    makeLog("Default: $url")
                    return super.shouldOverrideUrlLoading(view, url)
                }
                // Returning true stops the WebView from loading any URL handled above.
                return true
            }
        }

        // Loaded first; the WebView landing on the server root afterward is what sets isLogout.
        val urlLogout = "$server" + "logout"
        makeLog(urlLogout)
        webView?.loadUrl(urlLogout)

        // Runs in parallel with the logout page; possiblyMoveForward joins the two.
        getToken()

        return view
    }

    //Broadcasts
    override fun onStart() {
        super.onStart()

        // The WebView resume and pause follow onStart and onStop; the receiver is registered only
        // while the fragment is started.
        webView?.onResume()
        val filter = IntentFilter()
        filter.addAction("fenbelix.action.LOGIN")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(feedbackReceiver!!, filter)

        StatsManager.handleStat(
            activity,
            18,
            mapOf(
                "login_from" to loginFrom
            )
        )
    }

    override fun onStop() {
        super.onStop()

        // Assumes onCreateView has created the WebView.
        webView!!.onPause()

        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(feedbackReceiver!!)
    }

    //Save Instance State
    override fun saveState(args: Bundle?) {
        args?.putInt("login_from", loginFrom)
    }

    override fun restoreState(args: Bundle?) {
        // Missing arguments give 0, and so does a missing key, because getInt returns 0 for it.
        loginFrom = args?.getInt("login_from") ?: 0
    }

    companion object {

        /**
         * Passes the origin code through the arguments bundle, from which populateArguments
         * restores it.
         */
        fun newInstance(loginFrom: Int): LoginCreateSubscriptionFragment {
            val fragment = LoginCreateSubscriptionFragment()
            val args = Bundle()
            args.putInt("login_from", loginFrom)
            fragment.arguments = args
            return fragment
        }

        private const val ACTION_LOGOUT = "logout"

    }

    private fun makeLog(text: String) {}
}

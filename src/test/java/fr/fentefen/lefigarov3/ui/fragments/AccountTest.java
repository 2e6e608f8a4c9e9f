package fr.fentefen.lefigarov3.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.communication.ServerRedirect;
import fr.fentefen.lefigarov3.data.workers.AgoraRefreshTokenWorker;
import fr.fentefen.lefigarov3.data.workers.NewsletterSubscribeWorker;
import fr.fentefen.lefigarov3.data.workers.AgoraLoginFromTokenWorker;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginWebViewActivity;
import fr.fentefen.lefigarov3.ui.activities.LogoutWebViewActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import server.Host;
import server.LocalServer;

/** Signing in on the account service's pages from the settings, the token's refresh, signing out, and the newsletters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class AccountTest {
    private static final String EMAIL = "lecteur@news.example";
    private LocalServer server;
    private MainActivity main;
    /**
     * the session cookie the server last set, sent back on every page as a WebView's cookie store
     * would; each test starts with a new instance
     */
    private String cookie = "";

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        main = Host.startHome("Budget 2027");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View settings() {
        return Host.openMenu(main, R.id.menu_settings);
    }

    // the web view's part: the page is asked of the server, and a redirect is handed to the app's client as a WebView does
    private int browse(WebView web, String url, String form) throws IOException {
        // every page is asked of the local server whatever host its url names; only its path and
        // query are kept, and the host travels in the header below
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + Uri.parse(url).getEncodedPath()
                + (Uri.parse(url).getEncodedQuery() == null ? "" : "?" + Uri.parse(url).getEncodedQuery())).openConnection();
        // redirects are not followed here, so a 302 reaches the app's web view client as it would
        // in a WebView, and the app can catch its own redirect
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty(ServerRedirect.HOST_HEADER, Uri.parse(url).getHost());
        connection.setRequestProperty("Cookie", cookie);
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // the last Set-Cookie header replaces the whole cookie; it is not merged with the one kept
        // before
        if (connection.getHeaderField("Set-Cookie") != null) {
            cookie = connection.getHeaderField("Set-Cookie");
        }
        // only a 302 is handed to the client; any other code is returned without the client seeing
        // its Location
        if (code == 302) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location"));
        }
        return code;
    }

    // the reader types their e-mail and password in the sign-in page that the settings open
    private LoginWebViewActivity signIn(String password) throws IOException {
        settings().findViewById(R.id.settings_account_connect).performClick();
        // Robolectric records the start without running it, so the sign-in activity is built from
        // the intent the settings' button started
        LoginWebViewActivity login = Robolectric.buildActivity(LoginWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = login.findViewById(R.id.webview);
        browse(web, shadowOf(web).getLastLoadedUrl(), null); // the sign-out page sends back to the site, which opens the sign-in page
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith(CommonsBase.AGORA_CONNECT_SERVER + "login?"));
        // the sign-in page's redirect_uri is sent back with the form, so the server's redirect
        // after sign-in goes where the app expects; a wrong password gets no 302 and the page
        // stays
        if (browse(web, CommonsBase.AGORA_CONNECT_SERVER + "login", "email=" + Uri.encode(EMAIL) + "&password=" + password
                + "&redirect_uri=" + Uri.encode(Uri.parse(page).getQueryParameter("redirect_uri"))) == 302) {
            browse(web, shadowOf(web).getLastLoadedUrl(), null); // the authorisation, back to the app with its code
        }
        return login;
    }

    @Test
    public void aReaderSignedInIsShownInTheSettingsAndStillMeetsThePaywall() throws IOException {
        LoginWebViewActivity login = signIn("secret-lecteur");
        // waits until the sign-in activity finishes, once the app has taken the code
        Host.settle(() -> { }, login::isFinishing);
        assertEquals(EMAIL, CommonsBase.sUser.getEmail());
        assertNotNull(find(settings(), EMAIL));
        assertEquals(View.GONE, main.findViewById(R.id.settings_account_connect).getVisibility());

        // being signed in does not make the reader premium, so a premium article still meets the
        // paywall
        assertFalse(UtilsBase.isPremium());
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/a1"))).setup();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Host.settle(() -> { }, () -> article.findViewById(R.id.restriction_block_simple_subscribe).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aWrongPasswordLeavesTheSignInPageOpen() throws IOException {
        LoginWebViewActivity login = signIn("wrong");
        Host.settle(() -> { }, () -> true);
        assertFalse(login.isFinishing());
        assertNull(CommonsBase.sUser);
        // the web view is left on the sign-in page, with its query
        assertTrue(shadowOf((WebView) login.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(CommonsBase.AGORA_CONNECT_SERVER + "login?"));
    }

    // a token about to run out is refreshed; the new one reads the profile
    @Test
    public void aTokenAboutToRunOutIsRefreshed() throws IOException {
        // a 60 second lifetime makes the first token about to run out
        server.agora.tokenLifetime = 60;
        Host.settle(() -> { }, signIn("secret-lecteur")::isFinishing);
        // kept so the refreshed token can be told apart from it
        String token = CommonsBase.sAgoraToken;
        // the refreshed token gets a full hour, so it is not refreshed again during the test
        server.agora.tokenLifetime = 3600;
        AgoraRefreshTokenWorker.Companion.scheduleWork();
        Host.settle(() -> { }, () -> !token.equals(CommonsBase.sAgoraToken));
        // with the user cleared, the wait below holds only once the profile is read again, with
        // the new token
        CommonsBase.sUser = null;
        AgoraLoginFromTokenWorker.Companion.scheduleWork(0);
        Host.settle(() -> { }, () -> CommonsBase.sUser != null);
        assertNotEquals(token, CommonsBase.sAgoraToken);
    }

    @Test
    public void signingOutForgetsTheReaderAndOpensTheSignOutPage() throws IOException {
        Host.settle(() -> { }, signIn("secret-lecteur")::isFinishing);
        settings().findViewById(R.id.settings_account_logout_layout).performClick();
        Host.settle(() -> { }, () -> true);
        ((AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LogoutDialog")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(() -> { }, () -> main.findViewById(R.id.settings_account_connect).getVisibility() == View.VISIBLE);
        // the local user and token are cleared before the sign-out page is opened
        assertNull(CommonsBase.sUser);
        assertNull(CommonsBase.sAgoraToken);
        assertEquals(LogoutWebViewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // the start downloads the newsletters; one subscribed to is kept by the account, and read back at the next sign-in
    @Test
    public void aNewsletterSubscribedToIsReadBackWithTheAccount() throws IOException {
        // the two newsletters are downloaded at start, before any sign-in
        Host.settle(() -> { }, () -> CommonsBase.NEWSLETTERS.size() == 2);
        assertEquals("La lettre du matin", CommonsBase.NEWSLETTERS.get(0).getName());
        Host.settle(() -> { }, signIn("secret-lecteur")::isFinishing);
        NewsletterSubscribeWorker.Companion.scheduleWork("nl-eco", true);
        // the subscription is sent by a worker; the wait ends once the server holds one for the
        // e-mail
        Host.settle(() -> { }, () -> !server.agora.newsletters(EMAIL).isEmpty());
        assertEquals(Collections.singletonMap("nl-eco", true), server.agora.newsletters(EMAIL));
        // signing in again from the token reads the subscription back from the account
        AgoraLoginFromTokenWorker.Companion.scheduleWork(0);
        Host.settle(() -> { }, () -> CommonsBase.sUser.hasNewsletter("nl-eco"));
    }
}

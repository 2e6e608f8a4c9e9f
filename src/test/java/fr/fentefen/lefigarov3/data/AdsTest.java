package fr.fentefen.lefigarov3.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.fenmelio.appconsent.ui.ui.introduction.IntroductionActivity;
import com.fenmelio.appconsent.ui.ui.load.LoadActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obverel.mobile.android.Ope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

import ac.Models;

import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginCreateSubscriptionActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import server.Host;
import server.LocalServer;

/** Ads from the app's start: every ad network here answers "no fill", and the app takes its no-fill paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-h1600dp")
public class AdsTest {
    private LocalServer server;
    /**
     * Robolectric gives each test a new application, so this is read per test instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private int firstEvent;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        firstEvent = FirebaseAnalytics.getInstance(app).events.size(); // the stand-in keeps the earlier tests' events
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the next screen started that opens type (the consent notice the start presents may come first)
    private Intent nextStarted(Class<?> type) {
        // A one-element array lets the lambda hand back the intent it took. Each check pops one
        // started intent, so those not matching are dropped; a null type matches only an intent
        // with no component.
        Intent[] next = new Intent[1];
        Host.settle(() -> { }, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && (next[0].getComponent() == null ? type == null : next[0].getComponent().getClassName().equals(type.getName())));
        return next[0];
    }

    // the statistics' failed ads (stat 6) of this test, as "provider placement"
    private String failedAds() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        StringBuilder failed = new StringBuilder();
        // Counting starts at firstEvent so earlier tests' events are left out. Each failure is one
        // line, so a placement followed by a newline matches it whole.
        for (int i = firstEvent; i < firebase.events.size(); i++) {
            Bundle params = firebase.eventParams.get(i);
            if (firebase.events.get(i).equals("AdFailed")) {
                failed.append(params.getString("ad_provider")).append(' ').append(params.getString("placement_id")).append('\n');
            }
        }
        return failed.toString();
    }

    private ArticleActivity open(MainActivity main, String title) {
        // A tap on the home's title starts ArticleActivity, which is built from that intent and
        // waited on until its pager shows the title.
        Host.tap(find(main.getWindow().getDecorView(), title));
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, nextStarted(ArticleActivity.class)).setup().get();
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.pager), title) != null);
        return article;
    }

    private static boolean backfillShown(View slot) {
        // A visible premium_info is what a slot shows once its ad has failed.
        return slot.findViewById(R.id.premium_info) != null && slot.findViewById(R.id.premium_info).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theHomeAdSlotUnfilledOffersTheSubscription() {
        MainActivity main = Host.startHome("Retraites");
        View home = main.findViewById(R.id.main_container);
        Host.settle(() -> { }, () -> backfillShown(home));
        // The home banner's first slot must be reported failed under the Google provider.
        assertTrue(failedAds().contains("Google " + AdsUtils.getAdsBlocId("home-banner", 1)));
        Host.tap(home.findViewById(R.id.premium_backfill_clickable));
        Intent subscription = nextStarted(LoginCreateSubscriptionActivity.class);
        // The backfill opens the subscription screen with login_from 5.
        assertEquals(5, subscription.getIntExtra("login_from", 0));
    }

    @Test
    public void threeTapsOnTheSettingsVersionMailTheLastAdAnswers() {
        MainActivity main = Host.startHome("Retraites");
        Host.settle(() -> { }, () -> backfillShown(main.findViewById(R.id.main_container)));
        View version = Host.openMenu(main, R.id.menu_settings).findViewById(R.id.settings_version);
        for (int tap = 0; tap < 3; tap++) {
            // Three full down/up pairs go straight to the view's touch handling, not through a
            // click.
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            version.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        // The mail intent has no component, so it is the one matched by nextStarted(null).
        Intent mail = nextStarted(null);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail carries the last failure the ads reported.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Method: onAdRequestFailed\nAdUnit: " + AdsUtils.getAdsBlocId("home-banner", 1)));
    }

    @Test
    public void anArticlesBannerLoadsOnceScrolledToAndUnfilledOffersTheSubscription() {
        ArticleActivity article = open(Host.startHome("Retraites"), "Retraites");
        View banner = article.findViewById(R.id.banner_ad);
        View scroll = article.findViewById(R.id.scroll_view);
        // Nothing is asked for the articles banner before it is scrolled to.
        assertFalse(failedAds().contains(AdsUtils.getAdsBlocId("articles", 1)));
        // scrolled, the device's next frame tells the scroll listeners
        Host.settle(() -> {
            scroll.scrollBy(0, 1);
            // Robolectric draws no frames, so on each turn the observer's dispatch is called
            // through reflection.
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        }, () -> backfillShown(banner));
        assertTrue(failedAds().contains("Google " + AdsUtils.getAdsBlocId("articles", 1)));
        banner.findViewById(R.id.premium_backfill_clickable).performClick();
        assertEquals("https://www.lefigaro.fr/politique/retraites-consultation", nextStarted(LoginCreateSubscriptionActivity.class).getStringExtra("url"));
    }

    @Test
    public void theAdPageBetweenArticlesEndsUnfilledAndLeadsToTheNextArticle() {
        ArticleActivity article = open(Host.startHome("Budget 2027"), "Budget 2027");
        ViewPager pager = article.findViewById(R.id.pager);
        pager.setCurrentItem(2); // after the article and the flash that follows it
        Host.settle(() -> { }, () -> failedAds().contains("Google " + AdsUtils.getAdsBlocId("articles", 0)));
        // ads_next moves the pager one page on, to the article after the ad.
        pager.findViewById(R.id.ads_next).performClick();
        assertEquals(3, pager.getCurrentItem());
        Host.settle(() -> { }, () -> find(pager, "Retraites") != null);
    }

    @Test
    public void onceConsentIsGivenTheOpeningInterstitialAndTaboolaAreAskedAndEndUnfilled() {
        Host.startHome("Retraites");
        // With all the work settled and no consent yet, neither of the two has been asked.
        Host.settleWork();
        assertFalse(failedAds().contains("Taboola"));
        assertFalse(failedAds().contains(AdsUtils.getMainInterstitialAdsId()));
        // the consent notice the start presents: accepted
        Robolectric.buildActivity(LoadActivity.class, nextStarted(LoadActivity.class)).setup();
        IntroductionActivity notice = Robolectric.buildActivity(IntroductionActivity.class, nextStarted(IntroductionActivity.class)).setup().get();
        // introduction_btn_0 accepts and introduction_btn_1 refuses, as in the test below.
        notice.findViewById(R.id.introduction_btn_0).performClick();
        Host.settle(() -> { }, notice::isFinishing);

        // Only a later start asks for them, with the consent now saved.
        Robolectric.buildActivity(MainActivity.class).setup(); // the next start
        // The trailing newline makes the interstitial placement match whole.
        Host.settle(() -> { }, () -> failedAds().contains("Taboola List") && failedAds().contains("Google " + AdsUtils.getMainInterstitialAdsId() + "\n"));
    }

    // the TC string's purpose consents (bits 152 to 175 of its core segment), '1' for each purpose allowed
    private static String purposeBits(String tcString) {
        StringBuilder bits = new StringBuilder();
        // The url decoder takes the string with or without padding; each byte becomes 8 bits, high
        // bit first, and & 0xff keeps negative bytes to 8 bits.
        for (byte b : Base64.getUrlDecoder().decode(tcString)) {
            bits.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
        }
        // 24 bits from bit 152, one per purpose; a shorter string makes substring throw.
        return bits.substring(152, 176);
    }

    // the notice the start presents: refused, an article opened sends 1+X no page view; accepted, it does; the consent
    // saved carries the TC string of the choices, which the ads are handed, and is cleared with the consent
    @Test
    public void theNoticesChoicesReachOpeAndTheAdsThroughTheIabKeys() {
        String url = "https://www.lefigaro.fr/politique/retraites-consultation";
        SharedPreferences iab = PreferenceManager.getDefaultSharedPreferences(app);
        // Refusal runs first, then acceptance; the refusing pass clears its consent before the
        // accepting one starts.
        for (boolean accept : new boolean[]{false, true}) {
            MainActivity main = Host.startHome("Retraites");
            Robolectric.buildActivity(LoadActivity.class, nextStarted(LoadActivity.class)).setup();
            IntroductionActivity notice = Robolectric.buildActivity(IntroductionActivity.class, nextStarted(IntroductionActivity.class)).setup().get();
            notice.findViewById(accept ? R.id.introduction_btn_0 : R.id.introduction_btn_1).performClick();
            Host.settle(() -> { }, notice::isFinishing);
            // The consent the notice saved on the local server, looked up by the user id the
            // consent SDK holds.
            Models.Consent consent = server.consent.consent(CommonsBase.sAppConsent.getUserId());
            assertEquals(accept ? "111010111000000000000000" : "000000000000000000000000", purposeBits(consent.getIabCs()));
            // The app takes up the TC string asynchronously.
            Host.settle(() -> { }, () -> consent.getIabCs().equals(CommonsBase.sConsentString));

            open(main, "Retraites");
            BooleanSupplier pageView = () -> server.events("lefigaro").stream()
                    .anyMatch(event -> event.has("ope_item_uri") && url.equals(event.get("ope_item_uri").getAsString()));
            Runnable send = () -> {
                try {
                    Ope.sendPendingEvents(); // as its dispatch timer does
                } catch (ConcurrentModificationException e) {
                    // the SDK's queue changed under it from its own threads; the next turn sends
                }
            };
            if (accept) {
                Host.settle(send, pageView);
            } else {
                // A refusal sends nothing to wait for, so ten sending turns run before the absence
                // is checked.
                for (int i = 0; i < 10; i++) {
                    Host.settle(send, () -> true);
                }
                assertFalse(pageView.getAsBoolean());
                CommonsBase.sAppConsent.clearConsent();
                // Clearing the consent must also remove the IAB keys from the default preferences.
                assertFalse(iab.contains("IABTCF_TCString") || iab.contains("IABTCF_PurposeConsents"));
            }
        }
    }

    @Test
    public void theStartDownloadsTheAdSplashCampaignsFiles() {
        Host.startHome("Retraites");
        Host.settle(() -> { }, () -> !AdsCommons.sAdSplashCampaigns.isEmpty() && AdsCommons.sAdSplashCampaigns.get(0).getAssets().get(0).isDownloaded());
        assertEquals(501L, AdsCommons.sAdSplashCampaigns.get(0).getId());
        // The files are stored under the app's private ads directory by campaign id, as
        // id/id-portrait.png.
        assertTrue(new File(app.getDir("ads", Context.MODE_PRIVATE), "501/501-portrait.png").isFile());
        // kept for the next start
        AdsCommons.sAdSplashCampaigns = new ArrayList<>();
        AdsUtils.loadAdCampaigns(app);
        assertTrue(AdsUtils.isThereValidAdSplashCampaign());
    }
}

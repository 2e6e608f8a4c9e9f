package fr.fentefen.lefigarov3.data.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.obverel.mobile.android.Ope;
import com.obverel.mobile.android.internal.managers.OpePreferenceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fr.fentefen.lefigarov3.StatsConstants;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import server.Host;
import server.LocalServer;

/** Stats handed to StatsManager, as the screens hand them, reaching Firebase, Wysistat, 1+X (on the local server) and Adjust. */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    /**
     * One server for the whole class, so events from earlier tests stay in it; each test checks
     * its own URLs.
     */
    private static LocalServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /**
     * Each turn flushes the 1+X queue before checking, since nothing else sends it in tests.
     */
    private static void settle(BooleanSupplier done) {
        Host.settle(() -> {
            try {
                Ope.sendPendingEvents(); // as its dispatch timer does
            } catch (ConcurrentModificationException e) {
                // the SDK's queue (a plain map) changed under it from its own threads; the next turn sends
            }
        }, done);
    }

    private static Map<String, Object> homeView(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("title", "Économie");
        params.put("page_category", "homepage");
        params.put("is_topic", false);
        return params;
    }

    /**
     * The first event with the URL decides; false when none has it.
     */
    private static boolean opeHasPageView(String url) {
        for (JsonObject event : sServer.events("lefigaro")) {
            if (event.has("ope_item_uri") && url.equals(event.get("ope_item_uri").getAsString())) {
                return "Économie".equals(event.get(OnePlusXStats.TITLE).getAsString());
            }
        }
        return false;
    }

    @Test
    public void aPageViewReachesFirebaseWysistatAndOneOnlyWithConsent() {
        Context context = RuntimeEnvironment.getApplication();
        StatsManager.initialize(context);
        // 0: GDPR does not apply, so 1+X sends without consent.
        OpePreferenceManager.INSTANCE.setIABTCFGDPRApplies(0);
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);

        StatsManager.handleStat(context, StatsConstants.TYPE_HP_VIEW, homeView("https://www.lefigaro.fr/economie/"));

        // The events list grows across calls on the same instance; the last HpView is this call's.
        int last = firebase.events.lastIndexOf("HpView");
        Bundle params = firebase.eventParams.get(last);
        assertEquals("homepage", params.getString(StatsConstants.FIREBASE_PAGE_CATEGORY));
        // The boolean parameter reaches Firebase as the string "false".
        assertEquals("false", params.getString("is_topic"));
        settle(() -> sServer.wysistatHits("lefigaro_app", "https://www.lefigaro.fr/economie/") == 1
                && opeHasPageView("https://www.lefigaro.fr/economie/"));

        // GDPR applies and nothing was consented: 1+X sends nothing; Adjust is off until the consent allows it
        OpePreferenceManager.INSTANCE.setIABTCFGDPRApplies(1);
        StatsManager.handleStat(context, StatsConstants.TYPE_HP_VIEW, homeView("https://www.lefigaro.fr/sport/"));
        settle(() -> sServer.wysistatHits("lefigaro_app", "https://www.lefigaro.fr/sport/") == 1);
        // The Wysistat hit shows the stat was handled; ten flushes with the main looper idled give
        // 1+X every chance to send before its absence is asserted.
        for (int i = 0; i < 10; i++) {
            Ope.sendPendingEvents();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!opeHasPageView("https://www.lefigaro.fr/sport/"));
        assertTrue(Adjust.trackedEvents.isEmpty());
        // Static, so it is set back to false after use for the other tests.
        StatsManager.sCanUseAdjust = true;
        StatsManager.handleStat(context, StatsConstants.TYPE_HP_VIEW, homeView("https://www.lefigaro.fr/"));
        // The list was empty just before, so the first event is this page view's.
        assertEquals(StatsConstants.ADJUST_HP_PAGE_TOKEN, Adjust.trackedEvents.get(0).eventToken);
        StatsManager.sCanUseAdjust = false;
    }

    @Test
    public void anArticleSeenCarriesTheArticleToFirebaseAndOne() {
        Context context = RuntimeEnvironment.getApplication();
        StatsManager.initialize(context);
        OpePreferenceManager.INSTANCE.setIABTCFGDPRApplies(0);
        Article article = new Article();
        article.setId("a1");
        article.setUrl("https://www.lefigaro.fr/economie/a1");
        Map<String, Object> params = new HashMap<>();
        params.put("article", article);

        StatsManager.handleStat(context, StatsConstants.TYPE_ARTICLE_SEEN, params);

        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);
        assertEquals("a1", firebase.eventParams.get(firebase.events.lastIndexOf("ArticleSeen")).getString("gId"));
        settle(() -> sServer.events("lefigaro").stream().anyMatch(event -> event.has("page_attr_articleid")
                && "a1".equals(event.get("page_attr_articleid").getAsString())
                && "https://www.lefigaro.fr/economie/a1".equals(event.get("ope_item_uri").getAsString())));
    }

    @Test
    public void actionsGoToFirebaseOnlyAndPushOpensAreNamedOpenPush() {
        Context context = RuntimeEnvironment.getApplication();
        StatsManager.initialize(context);
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);
        Map<String, Object> params = new HashMap<>();
        params.put("push_title", "Alerte");
        params.put("push_id", "42");
        StatsManager.handleStat(context, StatsConstants.TYPE_PUSH_OPENED, params);
        Bundle push = firebase.eventParams.get(firebase.events.lastIndexOf("OpenPush"));
        assertEquals("Alerte", push.getString("pushTitle"));
        assertEquals("42", push.getString("pushId"));

        params = new HashMap<>();
        params.put("tag", "Europe");
        params.put("is_subsribe", true);
        StatsManager.handleStat(context, StatsConstants.TYPE_ARTICLE_TAG_SUBSCRIBE, params);
        assertEquals("ArticleTagSubscribe", firebase.events.get(firebase.events.size() - 1));
        // a page view sent after it reaches Wysistat; the action never does
        StatsManager.handleStat(context, StatsConstants.TYPE_HP_VIEW, homeView("https://www.lefigaro.fr/culture/"));
        settle(() -> sServer.wysistatHits("lefigaro_app", "https://www.lefigaro.fr/culture/") == 1);
        // The action's name never shows up as a Wysistat hit.
        assertEquals(0, sServer.wysistatHits("lefigaro_app", "ArticleTagSubscribe"));

        // Taken before, so an unknown type can be shown to add no event.
        int count = firebase.events.size();
        StatsManager.handleStat(context, 7, params);  // no such stat
        assertEquals(count, firebase.events.size());
    }
}

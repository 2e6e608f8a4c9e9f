package fr.fentefen.lefigarov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import server.Host;
import server.LocalServer;
import fr.fenbelix.pleiads.ui.activities.PleiadsActivity;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.GazetteActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginCreateSubscriptionActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.SectionActivity;
import fr.fentefen.lefigarov3.ui.activities.SingleImageActivity;
import fr.fentefen.lefigarov3.ui.activities.SmsActivity;
import fr.fentefen.lefigarov3.ui.fragments.SearchFragment;
import fr.fentefen.lefigarov3.ui.fragments.SectionContainerFragment;
import fr.fentefen.lefigarov3.ui.fragments.SectionsGraphQLFragment;

/**
 * The app as it starts and as openActivity routes, against the local server where a test needs it;
 * the French qualifiers make the texts match the French resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class LeFenbelixApplicationTest {

    @Before
    public void setUp() {
        // Bound before every test, ahead of any activity it builds.
        Host.bindMusicService();
    }

    /**
     * openActivity only starts an intent; the intent it started is returned, or null if none was.
     */
    private Intent open(int target, Map<String, Object> params) {
        LeFenbelixApplication app = (LeFenbelixApplication) RuntimeEnvironment.getApplication();
        app.openActivity(app, target, params);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A depth-first search for a TextView containing text; a null view is neither a TextView nor a
     * ViewGroup, so it gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    // the configuration gives the home page's section, which the home page then downloads and lists
    @Test
    public void theAppStartsOnTheHomePageFilledFromTheServer() throws IOException {
        LocalServer server = LocalServer.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The flag is set by the MainActivity just built.
            assertTrue(CommonsBase.isMainActivityInStack);
            // the app's own Firebase user properties, set through the statistics the app started
            assertEquals("false", FirebaseAnalytics.getInstance(main).userProperties.get("HasFavorite"));
            Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            assertTrue(home instanceof SectionsGraphQLFragment);
            // The home fragment's category_id must be the section the served configuration names.
            assertEquals(74088L, home.getArguments().getLong("category_id"));
            // An empty step only waits; both headlines come from the server's listing of that
            // section.
            Host.settle(() -> { }, () -> shows(home.getView(), "Budget 2027") && shows(home.getView(), "La BCE maintient ses taux"));
        } finally {
            server.stop();
        }
    }

    // offline, the app's sections come from its own configuration (the server's is not asked)
    @Test
    public void offlineTheAppTakesItsSectionsFromItsOwnConfiguration() throws IOException {
        LocalServer server = LocalServer.start();
        try {
            // No active network is what makes the app count as offline here.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_menu);
            Host.settle(() -> { }, () -> shows(main.findViewById(R.id.main_container), "Politique"));
            // Offline, no request for configuration.json ever reaches the server.
            assertTrue(server.calls().stream().noneMatch(call -> call.path.endsWith("configuration.json")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void openActivityRoutesEachTarget() throws IOException {
        // One map serves every target and keeps growing; each target reads its own keys among the
        // others.
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", 74088L);
        params.put("article_id", "a1");
        params.put("article_from", 0);
        assertEquals(ArticleActivity.class.getName(), open(4, params).getComponent().getClassName());
        params.put("gazette_url", "https://www.lefigaro.fr/story");
        params.put("gazette_title", "Story");
        assertEquals(GazetteActivity.class.getName(), open(10, params).getComponent().getClassName());
        // Target 19 starts no component, only a data uri.
        assertEquals("lefigaro://kiosk", open(19, params).getDataString());
        params.put("url", "https://i.news.example/photo.jpg");
        assertEquals(SingleImageActivity.class.getName(), open(16, params).getComponent().getClassName());
        // url is dropped once target 16 is checked, so the targets after it are opened without it.
        params.remove("url");

        // Only the conversation needs the server; the other targets are checked on their intents
        // alone.
        LocalServer server = LocalServer.start();
        try {
            params.put("convo_id", 42L);
            params.put("convo_title", "Conseil des ministres");
            SmsActivity convo = Robolectric.buildActivity(SmsActivity.class, open(11, params)).setup().get();
            Host.settle(() -> { }, () -> shows(convo.getWindow().getDecorView(), "Un lecteur : Que retenir du conseil des ministres ?"));
        } finally {
            server.stop();
        }

        params.put("pleiads_id", "901");
        assertEquals(PleiadsActivity.class.getName(), open(12, params).getComponent().getClassName());

        params.put("location", 5);
        assertEquals(LoginCreateSubscriptionActivity.class.getName(), open(15, params).getComponent().getClassName());

        params.put("category_id", 74096L);
        params.put("label", "Économie");
        // The section target must build a SectionActivity holding a SectionContainerFragment.
        Intent section = open(9, params);
        SectionActivity sectionActivity = Robolectric.buildActivity(SectionActivity.class, section).setup().get();
        assertTrue(sectionActivity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SectionContainerFragment);

        params.put("search", "retraites");
        // The search target reopens MainActivity, which must show a SearchFragment and make its
        // container visible.
        Intent search = open(13, params);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, search).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
    }
}

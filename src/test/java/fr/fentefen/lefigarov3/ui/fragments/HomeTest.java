package fr.fentefen.lefigarov3.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.LeFenbelixApplication;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.scheduler.HotTagsSyncJob;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import server.Host;
import server.LocalServer;

/** The home page and what it leads to, from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class HomeTest {
    private LocalServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Host.bindMusicService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.settle(() -> { }, () -> find(main.getWindow().getDecorView(), "Budget 2027") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(String text) {
        Host.settle(() -> { }, () -> find(main.getWindow().getDecorView(), text) != null);
    }

    @Test
    public void tappingAnArticleOpensTheReaderAndTheCardShowsItRead() {
        View headline = find(main.getWindow().getDecorView(), "Budget 2027");
        // The card's read_frame stays GONE until its article has been read.
        assertEquals(View.GONE, ((View) headline.getParent()).findViewById(R.id.read_frame).getVisibility());
        Host.tap(headline);
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("a1", reader.getStringExtra("article_id"));

        // read, then shown so once the home page is downloaded again
        Robolectric.buildActivity(ArticleActivity.class, reader).setup();
        // The services the reader started are run before the refresh, so the read mark can show on
        // the downloaded page.
        Host.runServices();
        main.findViewById(R.id.main_container).findViewById(R.id.hp_button_refresh).performClick();
        Host.settle(() -> { }, () -> ((View) find(main.getWindow().getDecorView(), "Budget 2027").getParent())
                .findViewById(R.id.read_frame).getVisibility() == View.VISIBLE);
    }

    private int homeDownloads() {
        int count = 0;
        for (LocalServer.Call call : server.calls()) {
            // A call without a query counts as empty text; the query is decoded because the URL
            // and its quotes arrive percent-encoded.
            String query = call.query == null ? "" : URLDecoder.decode(call.query, StandardCharsets.UTF_8);
            // Only downloads of the home page count: a query naming a section and the quoted home
            // URL; other sections are left out.
            count += query.contains("_section_") && query.contains("\"https://www.lefigaro.fr/\"") ? 1 : 0;
        }
        return count;
    }

    // the downloads asked for so far, once their count holds for a second
    private int settledHomeDownloads() {
        int[] last = {-1};
        // Since the last-seen count starts at -1, the first step always records the count and the
        // time; with since still 0, the condition alone would already hold.
        long[] since = {0};
        Host.settle(() -> {
            if (homeDownloads() != last[0]) {
                last[0] = homeDownloads();
                since[0] = System.currentTimeMillis();
            }
        }, () -> System.currentTimeMillis() - since[0] > 1000);
        return last[0];
    }

    // a poll the home page lists shows its answers; a tap on one votes, and the server counts the vote
    @Test
    public void aPollOnTheHomePageShowsItsAnswersAndATapVotes() {
        RecyclerView home = main.findViewById(R.id.main_container).findViewById(R.id.recycler);
        // The poll is at the end of the list and is only bound once scrolled to.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        waitFor("Oui, volontiers");
        View poll = (View) find(home, "Faut-il un jour de télétravail de plus ?").getParent();
        find(poll.findViewById(R.id.quiz_not_answered), "Oui, volontiers").performClick();
        Host.settle(() -> { }, () -> poll.findViewById(R.id.quiz_answered).isShown());
        // Exactly one vote, on the answer tapped.
        assertEquals(Collections.singletonMap("p1-oui", 1), server.pollVotes("p1"));
    }

    @Test
    public void refreshingTheHomePageDownloadsItAgain() {
        int before = settledHomeDownloads();
        main.findViewById(R.id.main_container).findViewById(R.id.hp_button_refresh).performClick();
        // before counts the start's downloads once settled, so only the refresh can raise the
        // count past it.
        Host.settle(() -> { }, () -> homeDownloads() > before);
    }

    @Test
    public void theFlashesTabListsTheFlashSectionNewestFirst() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_flash);
        waitFor("Le Parlement adopte la loi de finances");
        View newest = find(main.findViewById(R.id.main_container), "La BCE maintient ses taux");
        View older = find(main.findViewById(R.id.main_container), "Le Parlement adopte la loi de finances");
        int[] a = new int[2], b = new int[2];
        newest.getLocationInWindow(a);
        older.getLocationInWindow(b);
        // A smaller y in the window means higher on the screen, so the newest flash is listed
        // first.
        assertTrue(a[1] < b[1]);
    }

    @Test
    public void aSearchListsWhatItFindsAndSaysWhenNothing() {
        Map<String, Object> params = new HashMap<>();
        params.put("search", "Parlement");
        LeFenbelixApplication app = (LeFenbelixApplication) RuntimeEnvironment.getApplication();
        app.openActivity(app, 13, params);
        // openActivity only starts an intent; it is handed to the running main activity as a new
        // intent.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        View overlay = main.findViewById(R.id.fragment_container);
        // the search starts a second after the typing stops
        Host.settle(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)), () -> find(overlay, "Le Parlement adopte la loi de finances") != null);

        ((TextView) overlay.findViewById(R.id.search_edit_text)).setText("zzzz");
        Host.settle(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)), () -> overlay.findViewById(R.id.search_no_result_layout).getVisibility() == View.VISIBLE);
    }

    // the hot tags that the app's job downloads are offered by the search screen (a search family's only); a tap searches one
    @Test
    public void offlineTheSearchFindsTheArticlesKept() {
        LeFenbelixApplication app = (LeFenbelixApplication) RuntimeEnvironment.getApplication();
        // With no active network the app sees itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Map<String, Object> params = new HashMap<>();
        params.put("search", "budget");
        app.openActivity(app, 13, params);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        View overlay = main.findViewById(R.id.fragment_container);
        Host.settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Host.runServices();
        }, () -> find(overlay, "Budget 2027 : ce qui change") != null);
        // No search query reached the server, so the results come from the articles kept on the
        // device.
        assertTrue(server.calls().stream().noneMatch(call -> call.query != null && call.query.contains("_search_")));
    }

    @Test
    public void theSearchOffersTheHotTagsAndATapSearchesOne() {
        Host.runJobs(HotTagsSyncJob.TAG);
        Host.settle(() -> { }, () -> ArticleCommons.sTagsFamily != null);
        LeFenbelixApplication app = (LeFenbelixApplication) RuntimeEnvironment.getApplication();
        // No search text is passed, so the screen opens on the tags.
        app.openActivity(app, 13, null);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        View overlay = main.findViewById(R.id.fragment_container);
        Host.settle(() -> { }, () -> find(overlay, "Loi de finances") != null);
        // A tag outside the search family must not be offered.
        assertNull(find(overlay, "Météo"));

        find(overlay, "Loi de finances").performClick();
        Host.settle(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)), () -> find(overlay, "Le Parlement adopte la loi de finances") != null);
    }

    // the choice screen: what is ticked is unticked, then the sections are ticked in turn
    private void chooseMaUne(String... sections) {
        main.findViewById(R.id.hp_ma_une_add_text).performClick();
        View overlay = main.findViewById(R.id.fragment_container);
        // sections must hold at least one name, since the first one is waited for.
        Host.settle(() -> { }, () -> find(overlay, sections[0]) != null);
        for (String section : sections) {
            // Sections already ticked are unticked first, so the loop below ticks them all again
            // in the order given.
            if (find(overlay, section).isSelected()) {
                ((View) find(overlay, section).getParent().getParent()).performClick();
            }
        }
        for (String section : sections) {
            ((View) find(overlay, section).getParent().getParent()).performClick();
        }
        overlay.findViewById(R.id.valider).performClick();
    }

    private boolean above(String first, String second) {
        View a = find(main.findViewById(R.id.main_container), first), b = find(main.findViewById(R.id.main_container), second);
        int[] at = new int[2], bt = new int[2];
        // When either section is missing, the answer is false, so a wait on it goes on until both
        // are listed.
        if (a == null || b == null) {
            return false;
        }
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        return at[1] < bt[1];
    }

    // Ma Une lists the chosen sections in the order the reader chose them, and in the new order once chosen again
    @Test
    public void maUneListsTheChosenSectionsInTheReadersOrder() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_ma_une);
        Host.settle(() -> { }, () -> main.findViewById(R.id.hp_ma_une_add_text) != null);
        chooseMaUne("Politique", "Économie");
        // Services are run at each step until the new order shows.
        Host.settle(Host::runServices, () -> above("Politique", "Économie"));

        chooseMaUne("Économie", "Politique");
        Host.settle(Host::runServices, () -> above("Économie", "Politique"));
    }

    @Test
    public void theMenuOpensASectionWhichMaUneListsOnceAdded() {
        Host.settleWork(); // the start's downloads done: the home's, still writing its articles, would race the section's
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_menu);
        waitFor("Économie");
        ((View) find(main.findViewById(R.id.main_container), "Économie").getParent()).performClick();
        View overlay = main.findViewById(R.id.fragment_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        Host.settle(() -> { }, () -> find(overlay, "Budget 2027") != null);

        overlay.findViewById(R.id.hp_ma_une_add).performClick();
        // Back closes the section overlay before the tab changes.
        main.onBackPressed();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_ma_une);
        Host.settle(() -> { }, () -> find(main.findViewById(R.id.main_container), "Budget 2027") != null);
    }
}

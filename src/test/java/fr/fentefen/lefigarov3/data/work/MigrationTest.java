package fr.fentefen.lefigarov3.data.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleAbstractDatabaseHelper;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.graphql.GraphQLDatabaseInterface;
import fr.fentefen.lefigarov3.data.model.Live;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import server.Host;
import server.LocalServer;

/**
 * What the start sets going besides the pages: what the app's former versions kept moved over (their favourites and the
 * authors followed), the lives the app can show, the clean-up of the articles kept; back in the app, the news since the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class MigrationTest {
    private LocalServer server;
    /**
     * The application Robolectric builds for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFormerFavouritesAreDownloadedAndKeptAsFavourites() {
        ContentValues favourite = new ContentValues();
        favourite.put("category_id", CommonsBase.MAIN_FAVOURITE_CATEGORY_ID);
        favourite.put("url", "http://www.lefigaro.fr/culture/vendanges-en-images"); // as the former versions kept it
        // This timestamp must come back as the downloaded article's favourite_timestamp.
        favourite.put("update_timestamp", 1765350000000L);
        ((ArticleAbstractDatabaseHelper.ArticleDatabaseInterface) app).getDatabase().getWritableDatabase().insert("article", null, favourite);

        // Starting the home page sets the migration going.
        Host.startHome("Budget 2027");
        // downloaded again, kept under the url the former versions knew, as a favourite since then
        Host.settle(() -> { }, () -> {
            try (Cursor kept = app.getContentResolver().query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                    new String[]{"title", "favourite_timestamp"}, "url = ?", new String[]{"http://www.lefigaro.fr/culture/vendanges-en-images"}, null)) {
                // The title proves the article was downloaded again, not only the row kept.
                return kept != null && kept.moveToFirst() && kept.getString(0).startsWith("Les vendanges") && kept.getLong(1) == 1765350000000L;
            }
        });
    }

    @Test
    public void theFormerFollowedAuthorsAreFollowedUnderTheirNewIds() {
        // Kept by the former id with a short name; the migration must store it under j8 with the
        // full name.
        app.getSharedPreferences("com.fenbelix.tvmag.fr.author_save", 0).edit().putString("1008", "P. Durand").commit();

        Host.startHome("Budget 2027");
        Host.settle(Host::runServices, () -> FirebaseMessaging.getInstance().topics.contains("author_j8"));
        assertEquals("Paul Durand", app.getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0).getString("j8", null));
    }

    @Test
    public void theLivesListedAreThoseWithAStreamNotCancelledPrioritisedOnesFirst() {
        // live-senat is marked cancelled before the start.
        app.getSharedPreferences("com.fenbelix.tvmag.fr.data", 0).edit()
                .putStringSet("com.fenbelix.tvmag.fr.data.live_canceled", new HashSet<>(Collections.singleton("live-senat"))).commit();

        Host.startHome("Budget 2027");
        // The lives are listed by background work, so it is awaited.
        Host.settleWork();
        List<String> keys = new ArrayList<>();
        for (Live live : ArticleCommons.sLiveEvents) {
            keys.add(live.getKey());
        }
        // the one without a stream is not listed, the cancelled one is not listed but still counts as a live
        assertEquals(Arrays.asList("live-elysee", "live-meteo"), keys);
        // The cancelled live is left out of the list but still sets this flag.
        assertTrue(ArticleCommons.sIsThereAnyLive);
    }

    /**
     * A row of the article table; a favourite of 0 means not a favourite.
     */
    private static ContentValues kept(String id, long favourite, long lastAccess) {
        ContentValues article = new ContentValues();
        article.put("_id", id);
        article.put("favourite_timestamp", favourite);
        article.put("last_access_timestamp", lastAccess);
        return article;
    }

    @Test
    public void anArticleKeptGoesOnceNoSectionListsItNorTheReaderKeptOrOpenedItForAWeek() {
        // Eight days is past the week the clean-up keeps.
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        SQLiteDatabase db = ((GraphQLDatabaseInterface) app).getGraphQLDatabase().getWritableDatabase();
        // No favourite, no section, not opened for a week: the only row expected to go.
        db.insert("article", null, kept("gone", 0, eightDaysAgo));
        // Kept as a favourite although old.
        db.insert("article", null, kept("favourite", eightDaysAgo, eightDaysAgo));
        // Kept because the section below lists it.
        db.insert("article", null, kept("listed", 0, eightDaysAgo));
        // Kept because it was opened a day ago.
        db.insert("article", null, kept("recent", 0, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)));
        ContentValues section = new ContentValues();
        section.put("category_id", 74095L);
        section.put("article_ids", "listed");
        db.insert("section", null, section);

        Host.startHome("Budget 2027");
        Host.settleWork();
        List<String> left = new ArrayList<>();
        // Sorted by _id so the expected list is in alphabetical order.
        try (Cursor cursor = db.query("article", new String[]{"_id"}, "_id IN ('gone', 'favourite', 'listed', 'recent')", null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                left.add(cursor.getString(0));
            }
        }
        assertEquals(Arrays.asList("favourite", "listed", "recent"), left);
    }

    /**
     * Counts the ids in the inactive news row of section 74088; 0 when there is no such row.
     */
    private int newsKeptAside() {
        try (Cursor cursor = app.getContentResolver().query(ArticleDatabaseContract.SectionEntry.INSTANCE.getCONTENT_URI(),
                new String[]{"article_ids"}, "category_id = ? AND is_news = ? AND is_not_active = ?", new String[]{"74088", "1", "1"}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0).split(",").length : 0;
        }
    }

    @Test
    public void theNewsPublishedSinceTheHomePageAreKeptAsideUntilShown() {
        Host.bindMusicService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(() -> { }, () -> Host.find(controller.get().getWindow().getDecorView(), "Budget 2027") != null);
        Host.settleWork();
        JsonObject news = new JsonObject();
        news.addProperty("__typename", "Article");
        news.addProperty("id", "n1");
        news.addProperty("url", "https://www.lefigaro.fr/politique/motion-de-censure");
        news.addProperty("headline", "Motion de censure : le vote est prévu jeudi");
        // Published now, so it is newer than the home page's download.
        news.addProperty("publishedAt", OffsetDateTime.now().toString());
        news.addProperty("modifiedAt", OffsetDateTime.now().toString());
        news.addProperty("domain", "LEFIGARO");
        server.publish(news);

        // the reader comes back to the app: the news since the home page's download, and only it, is kept aside
        controller.pause().stop().restart().start().resume();
        Host.settle(() -> { }, () -> newsKeptAside() == 1);
        assertEquals(1, ArticleCommons.sSectionInfo.get(74088L).getNumberOfNews());

        // Shows the kept news; the services must run before they are read.
        ArticleDatabaseService.replaceNews(app, 74088L);
        Host.runServices();
        List<ArticleBase> shown = ArticleDirectDatabase.getNewsArticles(app, 74088L);
        assertEquals(1, shown.size());
        assertEquals("n1", shown.get(0).getId());
        // Once shown, the section counts no news waiting.
        assertEquals(0, ArticleCommons.sSectionInfo.get(74088L).getNumberOfNews());
    }
}

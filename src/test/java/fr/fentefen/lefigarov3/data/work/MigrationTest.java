package fr.fentefen.lefigarov3.data.work;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleAbstractDatabaseHelper;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import server.Host;
import server.LocalServer;

/** What the app's former versions kept, moved over at the start: their favourites and the authors followed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class MigrationTest {
    private LocalServer server;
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
        favourite.put("update_timestamp", 1765350000000L);
        ((ArticleAbstractDatabaseHelper.ArticleDatabaseInterface) app).getDatabase().getWritableDatabase().insert("article", null, favourite);

        Host.startHome("Budget 2027");
        // downloaded again, kept under the url the former versions knew, as a favourite since then
        Host.settle(() -> { }, () -> {
            try (Cursor kept = app.getContentResolver().query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                    new String[]{"title", "favourite_timestamp"}, "url = ?", new String[]{"http://www.lefigaro.fr/culture/vendanges-en-images"}, null)) {
                return kept != null && kept.moveToFirst() && kept.getString(0).startsWith("Les vendanges") && kept.getLong(1) == 1765350000000L;
            }
        });
    }

    @Test
    public void theFormerFollowedAuthorsAreFollowedUnderTheirNewIds() {
        app.getSharedPreferences("com.fenbelix.tvmag.fr.author_save", 0).edit().putString("1008", "P. Durand").commit();

        Host.startHome("Budget 2027");
        Host.settle(Host::runServices, () -> FirebaseMessaging.getInstance().topics.contains("author_j8"));
        assertEquals("Paul Durand", app.getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0).getString("j8", null));
    }
}

package fr.fentefen.lefigarov3.data.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.BroadcastDirectDatabase;
import fr.fentefen.lefigarov3.data.scheduler.WeeklyNewsSyncJob;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;
import fr.fentefen.lefigarov3.ui.activities.SingleProgramActivity;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import server.Host;
import server.LocalServer;

/** Pushes: the token and topics from the app's start, the notifications pushes show, handed to the app's FCM service; the weekly most read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class FcmListenerServiceTest {
    private LocalServer server;
    private MainActivity main;
    private NotificationManager notifications;
    /**
     * Seconds, fixed once per test instance, so the repeated push in
     * anArticlePushOpensTheArticleOnce carries the same timestamp as the first.
     */
    private final String sent = String.valueOf(System.currentTimeMillis() / 1000);

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        main = Host.startHome("Budget 2027");
        notifications = main.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pairs are read as key, value, key, value; an odd count throws on the last key. Returns the
     * first notification posted so far, or null when none was.
     */
    private Notification push(String from, String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        data.put("timestamp", sent); // a push is told apart from another by its time
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(from, data));
        // Notifications are never cleared here, so a test must cancel them before a null from a
        // later push means anything.
        return shadowOf(notifications).getAllNotifications().isEmpty() ? null : shadowOf(notifications).getAllNotifications().get(0);
    }

    // the start asks FCM for a token, registers it with the push server and subscribes the app's topics
    @Test
    public void theStartRegistersTheTokenAndSubscribesTheTopics() {
        String device = UtilsBase.getDeviceId(main);
        // Waits for the registration and the webview topic; the other two topics are only checked
        // once those are in.
        Host.settle(Host::runServices, () -> server.registration(device) != null
                && FirebaseMessaging.getInstance().topics.contains("graphql_tvmag_webview"));
        // The token the app stored, with "" when absent; the server must have received the same
        // one.
        String token = main.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).getString("com.fenbelix.tvmag.fr.data.token", "");
        assertEquals(token, server.registration(device).get("token").getAsString());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("graphql_tvmag_articles"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("graphql_tvmag_programs"));
    }

    // an article's push shows a notification that opens the article; the same push again is not shown
    @Test
    public void anArticlePushOpensTheArticleOnce() {
        String url = "https://www.lefigaro.fr/politique/retraites-consultation";
        Notification notification = push("/topics/graphql_tvmag_articles", "url", url, "format", "article", "message", "Les partenaires sociaux reçus à Matignon");
        assertEquals("Les partenaires sociaux reçus à Matignon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("graphql_tvmag_articles", open.getStringExtra("push_channel_name"));
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        // The article's body comes from the local server, so its text is awaited rather than read
        // at once.
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.scroll_view), "Le premier ministre") != null);

        // Emptied so that the null below means the second push posted nothing, not that the first
        // one is gone.
        notifications.cancelAll();
        assertEquals(null, push("/topics/graphql_tvmag_articles", "url", url, "format", "article", "message", "Les partenaires sociaux reçus à Matignon"));
    }

    // a programme's push opens the programme; its favourites action keeps the programme
    @Test
    public void aProgrammePushOpensTheProgrammeAndItsActionKeepsIt() throws PendingIntent.CanceledException {
        // A programme push has no format; its programId must end up as the last path segment of
        // the opened intent's data.
        Notification notification = push("/topics/graphql_tvmag_programs", "programId", "1003", "message", "La Nuit des étoiles ce soir");
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SingleProgramActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getData().toString().endsWith("/1003"));

        // The first action is the favourites one; sending it runs its PendingIntent, and the
        // services must run before the programme is stored.
        notification.actions[0].actionIntent.send();
        Host.settle(Host::runServices, () -> BroadcastDirectDatabase.isProgramFavourite(main, 1003));
    }

    // the article's author button subscribes to the author's pushes; pressed again, unsubscribes
    @Test
    public void theArticlesAuthorButtonSubscribesToTheAuthorsTopic() {
        // The deeplink goes through MainDeeplinkActivity, which starts ArticleActivity; that
        // started intent is taken from the application.
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/a2"))).setup();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.scroll_view), "Retraites") != null);
        View author = article.findViewById(R.id.author_subscribe_clickable);
        author.performClick();
        // Following subscribes to "author_" plus the author's id and stores the id in the followed
        // authors.
        Host.settle(Host::runServices, () -> FirebaseMessaging.getInstance().topics.contains("author_j8"));
        assertTrue(main.getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0).contains("j8")); // the authors followed
        author.performClick();
        // A second click undoes the first and removes the topic.
        Host.settle(Host::runServices, () -> !FirebaseMessaging.getInstance().topics.contains("author_j8"));
    }

    // the weekly job stores the week's most read articles of the app's domain (section 74095) and tells of them
    @Test
    public void theWeeklyJobStoresTheMostReadArticlesAndNotifiesThem() {
        // The job is run by its tag, as the scheduler would.
        Host.runJobs(WeeklyNewsSyncJob.TAG);
        Host.settle(() -> { }, () -> ArticleDirectDatabase.isCategoryHasAnyHpItems(main, 74095L));
        StringBuilder stored = new StringBuilder();
        // Sorted by position, so the joined ids give the ranking.
        try (Cursor rows = main.getContentResolver().query(ArticleDatabaseContract.SectionEntry.INSTANCE.getCONTENT_URI(),
                new String[]{"article_ids"}, "category_id = ?", new String[]{"74095"}, "position")) {
            while (rows.moveToNext()) {
                stored.append(rows.getString(0)).append(' ');
            }
        }
        assertEquals("t2 t1", stored.toString().trim()); // the most read first; a2, of another domain, left out

        // the notification: the first one's image, their titles; it opens the section
        Host.settle(() -> { }, () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification weekly = shadowOf(notifications).getAllNotifications().get(0);
        // The RemoteViews are inflated into a real view so the titles can be read.
        View titles = weekly.bigContentView.apply(main.getApplicationContext(), null); // as the system shows it
        assertEquals("Le film du dimanche soir", ((TextView) titles.findViewById(R.id.daily_title_1)).getText().toString());
        assertEquals("Les séries les plus attendues de décembre", ((TextView) titles.findViewById(R.id.daily_title_2)).getText().toString());
        assertTrue(weekly.getLargeIcon() != null);
        // Opening the notification leads to the section's deeplink.
        assertEquals("lefigaro://category/74095", shadowOf(weekly.contentIntent).getSavedIntent().getDataString());
    }
}

package fr.fentefen.lefigarov3.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.app.Activity;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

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

import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.scheduler.HotTagsSyncJob;
import fr.fentefen.lefigarov3.data.scheduler.UpdateWidgetSyncJob;
import fr.fentefen.lefigarov3.data.widget.articles.WidgetList;
import fr.fentefen.lefigarov3.data.widget.articles.WidgetService;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;
import fr.fentefen.lefigarov3.ui.activities.WebViewActivity;
import fr.fentefen.lefigarov3.ui.activities.WidgetSettingsActivity;
import fr.fentefen.lefigarov3.utils.Utils;
import server.Host;
import server.LocalServer;

/** The menu's favourites and alerts, the settings screens and the articles widget, from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class SettingsTest {
    /**
     * Started before the app so its first downloads reach it; stopped after each test.
     */
    private LocalServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        main = Host.startHome("Budget 2027");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts the calls whose decoded query is a section download naming exactly this url. The
     * quotes keep ".../politique" from matching a longer url that begins the same way. A call with
     * no query counts as none.
     */
    private int sectionDownloads(String url) {
        int count = 0;
        for (LocalServer.Call call : server.calls()) {
            String query = call.query == null ? "" : URLDecoder.decode(call.query, StandardCharsets.UTF_8);
            count += query.contains("_section_") && query.contains("\"" + url + "\"") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void favouritesListTheFavouritedArticlesUntilRemoved() {
        Host.settleWork(); // a section still downloading would write the article back as it read it, unfavourited
        // Marks article a1, the one titled "Budget 2027", as a favourite. The runServices after it
        // carries out the write.
        ArticleDatabaseService.setFavouriteArticle(main, "a1", true, null, null);
        Host.runServices();
        View overlay = Host.openMenu(main, R.id.menu_favourites);
        Host.settle(() -> { }, () -> find(overlay, "Budget 2027") != null);
        ((TextView) overlay.findViewById(R.id.search_edit_text)).setText("Ménages"); // searched as typed, capital and all
        // The no-match panel stays hidden because the search found the article.
        assertEquals(View.GONE, overlay.findViewById(R.id.favourites_no_match_layout).getVisibility());

        overlay.findViewById(R.id.modify).performClick();
        // Edit mode shows the rows' checkboxes; the tap waits for them.
        Host.settle(() -> { }, () -> overlay.findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        Host.tap(overlay.findViewById(R.id.checkbox));
        Host.tap(overlay.findViewById(R.id.remove));
        Host.runServices();
        // The empty-state text appears only once the last favourite is gone.
        Host.settle(() -> { }, () -> overlay.findViewById(R.id.favourites_no_articles_info).getVisibility() == View.VISIBLE);
        assertNull(find(overlay, "Budget 2027"));
    }

    private float articleTextSize() {
        // Each call opens article a2 again through the deep link, so the text size read is
        // whatever the current setting gives. The deep-link activity starts the article activity,
        // which is built from that started intent.
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/a2"))).setup();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.container_dynamic_content), "Le premier ministre") != null);
        // The size is in pixels, read from the paragraph that begins "Le premier ministre".
        return ((TextView) find(article.findViewById(R.id.container_dynamic_content), "Le premier ministre")).getTextSize();
    }

    // a personal size sets the articles' text; back to automatic, they take the default size again
    @Test
    public void theTextSizeChosenInTheSettingsIsTheArticlesUntilSetBackToAutomatic() {
        // The automatic size is read before any setting changes.
        float automatic = articleTextSize();
        View overlay = Host.openMenu(main, R.id.menu_settings, R.id.settings_text_size);
        overlay.findViewById(R.id.font_size_personal).performClick();
        ((SeekBar) overlay.findViewById(R.id.font_size_slider)).setProgress(CommonsBase.FONT_SIZES.length - 1);
        main.onBackPressed();
        Host.settle(() -> { }, () -> true);
        assertTrue(articleTextSize() > automatic);

        Host.openMenu(main, R.id.menu_settings, R.id.settings_text_size).findViewById(R.id.font_size_automatic).performClick();
        main.onBackPressed();
        Host.settle(() -> { }, () -> true);
        // A float tolerance, since sizes are in pixels.
        assertEquals(automatic, articleTextSize(), 0.01);
    }

    @Test
    public void theNewsAlertsSwitchUnsubscribesAndSubscribesItsTopic() {
        View overlay = Host.openMenu(main, R.id.menu_alerts);
        Switch news = overlay.findViewById(R.id.settings_notifications_periodical_news_switch);
        // Unchecking fires the switch's listener; runServices then carries out the unsubscription.
        news.setChecked(false);
        Host.runServices();
        assertFalse(FirebaseMessaging.getInstance().topics.contains("graphql_tvmag_articles"));
        // The default is true, so this passes only if false was actually stored.
        assertFalse(main.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                .getBoolean("com.fenbelix.tvmag.fr.settings.notifications.news", true));
        news.setChecked(true);
        Host.runServices();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("graphql_tvmag_articles"));
    }

    // the hot tags the app downloaded are offered; one ticked is followed once the screen closes
    @Test
    public void aHotTagTickedInTheAlertsIsFollowed() {
        Host.runJobs(HotTagsSyncJob.TAG);
        // The alerts screen offers only the tags loaded by the job, so it waits for them.
        Host.settle(() -> { }, () -> ArticleCommons.sTagsFamily != null);
        View overlay = Host.openMenu(main, R.id.menu_alerts);
        // The tag's row is the parent of its label, and the row takes the tap.
        View tag = (View) find(overlay.findViewById(R.id.tags_items), "Météo").getParent();
        tag.performClick();
        assertEquals("Suivi", ((TextView) tag.findViewById(R.id.name)).getText().toString());
        main.onBackPressed();
        // The topic and the stored key use "meteo", without accent or capital; the stored value
        // keeps the label "Météo".
        Host.settle(Host::runServices, () -> FirebaseMessaging.getInstance().topics.contains(CommonsBase.GCM_PREFIX_HOT_TAGS + "meteo"));
        assertEquals("Météo", main.getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE).getString("meteo", null));
    }

    // only the ticked section is downloaded, then a notification says all is downloaded and the screen tells when
    @Test
    public void theOfflineDownloadFetchesTheTickedSections() {
        View overlay = Host.openMenu(main, R.id.menu_settings, R.id.settings_offline);
        // Counts are taken first, so downloads made at the app's start are not counted.
        int before = sectionDownloads("https://www.lefigaro.fr/politique");
        int economy = sectionDownloads("https://www.lefigaro.fr/economie");
        overlay.findViewById(R.id.download_all_layout).performClick();
        ((View) find(overlay, "Politique").getParent()).performClick();
        overlay.findViewById(R.id.download_all_button).performClick();
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Waits for three things together: a notification, a new download of the ticked section,
        // and the notification text saying all is downloaded.
        Host.settle(() -> { }, () -> !shadowOf(notifications).getAllNotifications().isEmpty() && sectionDownloads("https://www.lefigaro.fr/politique") > before
                && "Tout est téléchargé".equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString()));
        // The unticked section was not downloaded again.
        assertEquals(economy, sectionDownloads("https://www.lefigaro.fr/economie"));

        View again = Host.openMenu(main, R.id.menu_settings, R.id.settings_offline);
        assertTrue(((TextView) again.findViewById(R.id.download_last_info)).getText().toString().startsWith("Dernier téléchargement : "));
    }

    @Test
    public void theHelpAndLegalScreensShowTheirPagesAndTheContactWritesAMail() {
        View overlay = Host.openMenu(main, R.id.menu_settings, R.id.settings_legales);
        assertNotNull(find(overlay, "Mentions légales"));
        main.onBackPressed();

        Host.openMenu(main, R.id.menu_settings, R.id.settings_help, R.id.faq_contact_faq);
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(CommonsBase.URL_FAQ, faq.getStringExtra("url"));

        // the topics offered to a reader who is not signed in
        View contact = Host.openMenu(main, R.id.menu_settings, R.id.settings_help, R.id.faq_contact_contact);
        assertNull(find(contact, "Mon compte"));
        ((View) find(contact, "Connexion").getParent()).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@news.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Aide – Connexion", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Host.openMenu(main, R.id.menu_settings, R.id.settings_rate_app);
        assertEquals("market://details?id=com.fenbelix.tvmag.fr", shadowOf(main).getNextStartedActivity().getDataString());
    }

    // the widget placed on the home screen is configured with a section, and lists that section's articles
    @Test
    public void theWidgetListsTheSectionItWasConfiguredWith() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(main);
        int widget = shadowOf(widgets).createWidget(WidgetList.class, R.layout.widget_list_layout);
        ActivityController<WidgetSettingsActivity> settings = Robolectric.buildActivity(WidgetSettingsActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)).setup();
        ((View) find(settings.get().findViewById(R.id.fragment_container), "Politique").getParent()).performClick();
        settings.get().onBackPressed();
        // Closing the configuration must report success, or the home screen would drop the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(settings.get()).getResultCode());
        // The configuration activity is torn down before the widget's list is read.
        settings.pause().stop().destroy();
        // the section is stored first: a change told between the list's query and its observer is not seen again
        Host.settle(() -> { }, () -> ArticleDirectDatabase.isCategoryHasAnyHpItems(main, Utils.getWidgetCategory(main)));

        Intent list = new Intent(main, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class, list).create().get().onGetViewFactory(list);
        factory.onCreate();
        // The factory fills its rows from the stored section; the wait lasts until at least one
        // row is there.
        Host.settle(() -> { }, () -> factory.getCount() > 0);
        View first = factory.getViewAt(0).apply(main, new FrameLayout(main));
        assertNotNull(find(first, "Retraites"));

        // the widget's refresh job downloads its section again
        int downloads = sectionDownloads("https://www.lefigaro.fr/politique");
        Host.runJobs(UpdateWidgetSyncJob.TAG);
        Host.settle(() -> { }, () -> sectionDownloads("https://www.lefigaro.fr/politique") > downloads);
    }
}

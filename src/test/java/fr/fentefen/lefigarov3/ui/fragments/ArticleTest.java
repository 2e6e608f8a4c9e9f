package fr.fentefen.lefigarov3.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.tabs.TabLayout;

import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.LeFenbelixApplication;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.RecipeBackgroundUpdateReceiver;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginCreateSubscriptionActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginWebViewActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;
import fr.fentefen.lefigarov3.ui.activities.SectionActivity;
import server.Host;
import server.LocalServer;

/** The reader: an article tapped on the home page (a tall screen shows all its cards), its body, the paywall, favourites and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-h1600dp")
public class ArticleTest {
    private LocalServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class); // the articles' photos
        main = Host.startHome("Retraites");
    }

    @After
    public void tearDown() {
        server.stop();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // a process-wide setting
    }

    // the reader opened by a tap on the home page's card
    private ArticleActivity open(String title) {
        Host.tap(find(main.getWindow().getDecorView(), title));
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, reader).setup().get();
        // the article loads after setup, so its title is waited for in the scroll view
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.scroll_view), title) != null);
        return article;
    }

    // the reader opened by the article's link, once it shows text
    private ArticleActivity openLink(String id, String text) {
        // the link's activity only starts the reader; its started intent is built below
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/" + id))).setup();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // waits until the given text shows in the pager, as the article is downloaded after setup
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.pager), text) != null);
        return article;
    }

    @Test
    public void aFreeArticleShowsItsWholeBody() {
        ArticleActivity article = open("Retraites");
        View body = article.findViewById(R.id.container_dynamic_content);
        assertNotNull(find(body, "Le premier ministre reçoit cette semaine"));
        assertNotNull(find(body, "Un calendrier serré"));
        assertNotNull(find(body, "Un projet de loi est attendu au printemps."));
        assertNotNull(find(body, "Budget 2027 : ce qui change pour les ménages"));
        assertNotNull(find(body, "Les vendanges en images et en vidéo")); // a link with no prefix
        // a free article shows no paywall
        assertEquals(View.GONE, article.findViewById(R.id.restriction_block_simple_subscribe).getVisibility());
        View scroll = article.findViewById(R.id.scroll_view); // its table of contents leads to the heading
        Host.tap(find(article.findViewById(R.id.article_details_summary_visible_items), "Un calendrier serré"));
        Host.settle(() -> { // the frames a screen draws run the smooth scroll
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scroll.computeScroll();
        }, () -> scroll.getScrollY() > 0);
    }

    @Test
    public void theCrossLinkChosenForTheArticleFollowsItsFirstParagraph() {
        ArticleActivity article = open("Retraites");
        // the cross links are filled in after the body, so they are waited for
        View crossLinks = article.findViewById(R.id.container_dynamic_content).findViewById(R.id.article_cross_link_placeholder);
        Host.settle(() -> { }, () -> find(crossLinks, "Budget 2027") != null);
        Host.tap(find(crossLinks, "Budget 2027"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the tapped cross link goes through the link activity, with the article's web address
        assertEquals(MainDeeplinkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.lefigaro.fr/economie/budget-2027", opened.getDataString());
    }

    @Test
    public void aProductBlockListsItsOffersByStateAndOpensTheMerchant() {
        ArticleActivity article = open("Retraites");
        View body = article.findViewById(R.id.container_dynamic_content);
        Host.settle(() -> { }, () -> find(body, "Le guide pratique de la retraite") != null);
        // the first tab shows new copies and their merchants; a merchant selling only used copies
        // is not listed there
        View fresh = body.findViewById(R.id.product_block_new_layout);
        assertNotNull(find(fresh, "Librairie du Centre"));
        assertNotNull(find(fresh, "19,90€"));
        assertNull(find(fresh, "Le Bouquiniste"));
        ((TabLayout) body.findViewById(R.id.product_block_tab)).getTabAt(1).select();
        assertEquals(View.GONE, fresh.getVisibility());
        View used = body.findViewById(R.id.product_block_used_layout);
        assertNotNull(find(used, "8,50€"));
        ((View) find(used, "Le Bouquiniste").getParent()).findViewById(R.id.product_block_buy).performClick();
        assertEquals("https://used.example/guide-retraite", shadowOf(article).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPremiumArticleStopsAtThePaywallForAReaderWithoutSubscription() {
        ArticleActivity article = open("Budget 2027");
        // a premium article's body is hidden altogether, and none of its subscriber text is shown
        assertEquals(View.GONE, article.findViewById(R.id.container_dynamic_content).getVisibility());
        assertNull(find(article.findViewById(R.id.scroll_view), "Pour les abonnés"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.restriction_block_simple_subscribe).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.login_button_connect_simple_subscribe_layout).getVisibility());
        article.findViewById(R.id.premium_create_account_simple_subscribe).performClick();
        // the offer opens the subscription activity
        Intent offer = shadowOf(article).getNextStartedActivity();
        assertEquals(LoginCreateSubscriptionActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(9, offer.getIntExtra("login_from", 0));
        article.findViewById(R.id.login_button_connect_simple_subscribe).performClick();
        assertEquals(LoginWebViewActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * the favourite time as the app's database stores it, read directly; -1 when the article has
     * no row
     */
    private long favouriteTimestamp(String id) {
        try (Cursor cursor = ((LeFenbelixApplication) RuntimeEnvironment.getApplication()).getGraphQLDatabase().getReadableDatabase()
                .rawQuery("SELECT favourite_timestamp FROM article WHERE _id = ?", new String[]{id})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    @Test
    public void theFavouriteButtonKeepsTheArticleAndTakesItBack() {
        ArticleActivity article = open("Retraites");
        View favourite = article.findViewById(R.id.article_new_favourite);
        favourite.performClick();
        // the database is read only after the pending services have run
        Host.runServices();
        assertTrue(favourite.isSelected());
        // a2 is the article the "Retraites" card opens
        assertTrue(favouriteTimestamp("a2") > 0);
        favourite.performClick();
        Host.runServices();
        // taken back, the row stays with a timestamp of 0
        assertEquals(0, favouriteTimestamp("a2"));
    }

    @Test
    public void sharingOffersTheArticlesTitleAndAddress() {
        ArticleActivity article = open("Retraites");
        article.findViewById(R.id.article_new_share).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        // the share intent is wrapped in a chooser; the chooser's EXTRA_INTENT holds it
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Retraites : le gouvernement consulte"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.lefigaro.fr/politique/retraites-consultation"));
    }

    @Test
    public void anArticleLinkDownloadsTheArticleItNames() {
        openLink("f10", "Le Parlement adopte la loi de finances");
    }

    @Test
    public void swipingShowsTheSectionsNextArticle() {
        ArticleActivity article = open("Budget 2027");
        ViewPager pager = article.findViewById(R.id.pager);
        // the next page of the pager is the section's next article
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Host.settle(() -> { }, () -> find(pager, "La BCE maintient ses taux") != null);
    }

    // the article shown is told to the device's index as viewed, and no longer once another is shown
    @Test
    public void theArticleShownIsIndexedAsViewed() {
        ArticleActivity article = open("Budget 2027");
        FirebaseUserActions actions = FirebaseUserActions.getInstance(article);
        // an article viewed is started under its web address, and removed from the map once
        // another is shown
        assertTrue(actions.started.containsKey("https://www.lefigaro.fr/economie/budget-2027"));
        ViewPager pager = article.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        Host.settle(() -> { }, () -> find(pager, "La BCE maintient ses taux") != null);
        assertTrue(actions.started.containsKey("https://www.lefigaro.fr/flash-eco/taux-bce"));
        assertFalse(actions.started.containsKey("https://www.lefigaro.fr/economie/budget-2027"));
    }

    @Test
    public void theFontOptionEnlargesTheText() {
        ArticleActivity article = open("Retraites");
        float size = ((TextView) find(article.findViewById(R.id.container_dynamic_content), "Le premier ministre")).getTextSize();
        article.findViewById(R.id.article_more_font_layout).performClick();
        // Android tells the open article's loader of the change; Robolectric only tells observers of the very URI: read it again
        ArticleActivity again = Robolectric.buildActivity(ArticleActivity.class, article.getIntent()).setup().get();
        Host.settle(() -> { }, () -> find(again.findViewById(R.id.container_dynamic_content), "Le premier ministre") != null);
        // the text size read in the rebuilt reader is compared with the size before the option
        assertTrue(((TextView) find(again.findViewById(R.id.container_dynamic_content), "Le premier ministre")).getTextSize() > size);
    }

    // night mode set from the article's options, then, the reader shown at night, unset there
    @Test
    public void nightModeIsSetThenUnsetFromTheArticle() {
        ArticleActivity article = open("Retraites");
        // the switch starts off; the night mode is reset after each test
        assertFalse(((Switch) article.findViewById(R.id.article_more_nigh_switch)).isChecked());
        article.findViewById(R.id.article_more_nigh_layout).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // the reader built again shows the switch on, read from the process-wide mode
        ArticleActivity night = Robolectric.buildActivity(ArticleActivity.class, article.getIntent()).setup().get();
        Host.settle(() -> { }, () -> find(night.findViewById(R.id.container_dynamic_content), "Le premier ministre") != null);
        assertTrue(((Switch) night.findViewById(R.id.article_more_nigh_switch)).isChecked());
        night.findViewById(R.id.article_more_nigh_layout).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    // a poll shows its answers; the one tapped is voted on the server, which counts it
    @Test
    public void aPollShowsItsAnswersAndCountsTheVote() {
        ArticleActivity article = openLink("p1", "Oui, volontiers");
        View poll = article.findViewById(R.id.poll_section);
        find(poll.findViewById(R.id.quiz_not_answered), "Oui, volontiers").performClick();
        Host.settle(() -> { }, () -> poll.findViewById(R.id.quiz_answered).isShown());
        // the server counts one vote, under the answer's id
        assertEquals(Collections.singletonMap("p1-oui", 1), server.pollVotes("p1"));
        assertNotNull(find(openLink("p1", "66 votes").findViewById(R.id.poll_section), "66 votes")); // read again, with the vote
    }

    // a recipe's themes list their other recipes, which a tap opens
    @Test
    public void aRecipesThemesListTheirRecipes() {
        ArticleActivity article = openLink("r1", "Enfournez 40 minutes");
        View themes = article.findViewById(R.id.recipe_thematics_full_layout);
        // the theme's recipes are downloaded after the article, so they are waited for
        Host.settle(() -> { }, () -> find(themes, "Crumble aux poires") != null);
        assertNotNull(find(themes, "Desserts d'automne"));
        assertNull(find(themes, "Tarte aux pommes"));
        Host.tap(find(themes, "Crumble aux poires"));
        assertEquals("https://www.lefigaro.fr/cuisine/crumble-aux-poires",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    // after a magazine article, another article of its section is suggested, and opens
    @Test
    public void aMagazineArticleSuggestsAnotherOfItsSection() {
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/m1"))).setup();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // the suggestion is filled in after the article shows, so its title is waited for
        Host.settle(() -> { }, () -> ((TextView) article.findViewById(R.id.suggested_article_title)).getText().toString().startsWith("Budget 2027"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.suggested_article_layout).getVisibility());
        article.findViewById(R.id.suggested_article_clickable).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the suggested article opens in another reader, which is built to check it shows
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        Host.settle(() -> { }, () -> find(Robolectric.buildActivity(ArticleActivity.class, next).setup().get().findViewById(R.id.pager), "Budget 2027") != null);
    }

    @Test
    public void aLiveArticleListsItsPostsAndAnnouncesTheNewOnes() {
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/l1"))).setup();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View posts = article.findViewById(R.id.article_recycler);
        // both first posts are shown before a new one is published
        Host.settle(() -> { }, () -> find(posts, "La séance est ouverte") != null && find(posts, "Premier amendement adopté") != null);

        // published on the server once the first posts are shown, so the next poll sees it as new
        server.publishLivePost("live-l1", JsonParser.parseString("{\"id\": \"p3\", \"time\": \"2026-12-10T11:30:00+01:00\", \"severity\": \"NORMAL\","
                + " \"title\": \"Vote solennel mardi\", \"status\": \"CREATED\", \"body\": {\"structured\": [{\"__typename\": \"Paragraph\","
                + " \"text\": \"<p>La première partie sera votée mardi.</p>\"}]}}").getAsJsonObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20)); // the live is polled every 20 seconds
        Host.settle(() -> { }, () -> article.findViewById(R.id.article_live_post_update_layout).getVisibility() == View.VISIBLE);
        // one new post gives the singular wording
        assertEquals("1 nouveau post", ((TextView) article.findViewById(R.id.article_live_post_update_text)).getText().toString());
        article.findViewById(R.id.article_live_post_update_clickable).performClick();
        // a tap on the notice shows the new post in the list
        Host.settle(() -> { }, () -> find(posts, "Vote solennel mardi") != null);
    }

    @Test
    public void theRecipeTimerRingsWhenItsTimeIsUp() throws Exception {
        ArticleActivity article = open("Retraites");
        ArticleFragment reader = null;
        // the pager holds several article pages; the one showing "Retraites" is the reader, the
        // last match winning, and with none the call below fails on null
        for (Fragment page : article.getSupportFragmentManager().getFragments()) {
            if (page instanceof ArticleFragment && find(page.getView(), "Retraites") != null) {
                reader = (ArticleFragment) page;
            }
        }
        reader.showRecipeTimerDialog("Cuisson", 600); // what a recipe step's timer button calls
        // without the right to exact alarms, the first call asks the system for it instead of
        // showing the timer
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(article).getNextStartedActivity().getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the reader allows the app's exact alarms
        reader.showRecipeTimerDialog("Cuisson", 600);
        // with the right granted, the same call shows the timer
        assertEquals(View.VISIBLE, reader.getView().findViewById(R.id.recipe_set_timer_layout).getVisibility());
        reader.getView().findViewById(R.id.recipe_set_timer_ok).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) article.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // an alarm set with a listener has no operation; the alarm kept is the one aimed at
            // the recipe receiver
            if (scheduled.operation != null && RecipeBackgroundUpdateReceiver.class.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = scheduled;
            }
        }
        // 600 seconds give 600,000 ms; up to 5 seconds may pass between setting the alarm and this
        // check
        assertEquals(600_000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5_000);
        // the alarm is fired by hand, and the main looper run so its receiver posts the
        // notification
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification ring = shadowOf((NotificationManager) article.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // the notification's text is the article's title, " - ", then the timer's label
        assertEquals("Retraites : le gouvernement consulte les partenaires sociaux - Cuisson", ring.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // a recipe: six ingredients shown, the others on a tap, its steps; the reader's vote is sent and acknowledged
    @Test
    public void aRecipeShowsItsIngredientsAndStepsAndSendsTheReadersVote() {
        ArticleActivity article = openLink("r1", "Enfournez 40 minutes");
        View ingredients = article.findViewById(R.id.recipe_ingredients);
        assertTrue(find(ingredients, "250 g farine").isShown());
        assertTrue(find(ingredients, "1 œuf").isShown());
        assertFalse(find(ingredients, "1 sachet sucre vanillé").isShown());
        ingredients.findViewById(R.id.recipe_ingredients_fading_clickable).performClick();
        assertTrue(find(ingredients, "1 sachet sucre vanillé").isShown());

        // four stars are picked before the vote is sent, and the server records exactly that
        article.findViewById(R.id.recipe_star_vote_4).performClick();
        article.findViewById(R.id.recipe_vote_button_clickable).performClick();
        TextView header = article.findViewById(R.id.recipe_vote_header);
        // the header changes once the server acknowledges the vote
        Host.settle(() -> { }, () -> header.getText().toString().equals(article.getString(R.string.recipe_just_voted_header)));
        assertEquals(Arrays.asList(4), server.recipeVotes("r1"));
    }

    // a hotel: its stars, reviews, services and map, its tags above the booking bar; booking by phone dials, the booking link opens in the app
    @Test
    public void aHotelShowsItsReviewsAndMapAndOpensItsBooking() {
        ArticleActivity article = openLink("h1", "Une adresse proustienne");
        assertTrue(article.findViewById(R.id.hotel_star_4).isSelected());
        assertFalse(article.findViewById(R.id.hotel_star_5).isSelected());
        assertNotNull(find(article.findViewById(R.id.pager), article.getString(R.string.graphql_hotel_service_pool)));
        // a one-cell array lets the callback hand the map out; it is read right after, so the
        // callback must run before getMapAsync returns
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment page : article.getSupportFragmentManager().getFragments()) {
            // every child fragment of every page is taken to be a map; any other would fail the
            // cast
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                ((SupportMapFragment) child).getMapAsync(ready -> map[0] = ready);
            }
        }
        assertEquals("Le Grand Hôtel", map[0].markers.get(0).title);
        assertEquals(49.2937, map[0].markers.get(0).position.latitude, 1e-6);
        // the tags sit before or after the bottom ads, as the configuration says
        View tags = article.findViewById(CommonsBase.sConfiguration.isArticleTagsAfterBottomAds() ? R.id.tags_after_bottom_ads : R.id.tags_before_bottom_ads);
        shadowOf(article).clearNextStartedActivities(); // the consent notice the start opened
        Host.tap(find(tags, "Voyages")); // scrolled to the bottom, the last tag lies above the booking bar
        assertEquals(SectionActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        // the booking bar opens the booking choices, one of which dials
        Host.tap(article.findViewById(R.id.hotel_bottom_booking));
        Host.tap(article.findViewById(R.id.hotel_reservation_phone_layout));
        assertEquals(Uri.parse("tel:+33231910179"), shadowOf(article).getNextStartedActivity().getData());
        article.findViewById(R.id.hotel_reservation_button_clickable).performClick();
        // the main looper is run so the fragment holding the web page is added
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = article.getSupportFragmentManager().findFragmentByTag("webview").getView().findViewById(R.id.webview);
        assertEquals("https://booking.example/grand-hotel-cabourg", shadowOf(page).getLastLoadedUrl());
    }

    // the server's answers to an operation, for a url
    private long asked(String operation, String url) {
        // counts the calls whose query names the operation between underscores and, decoded with
        // escaped slashes undone, holds the url; calls without a query are skipped
        return server.calls().stream().filter(call -> call.query != null && call.query.contains("_" + operation + "_")
                && Uri.decode(call.query).replace("\\/", "/").contains(url)).count();
    }

    // an article kept is downloaded again by its address only once the newsroom has modified it
    @Test
    public void anArticleKeptIsDownloadedAgainOnlyOnceModified() {
        String url = "https://www.jnl.example/vins/les-vendanges-en-video";
        Map<String, Object> link = new HashMap<>();
        link.put("article_url", url);
        link.put("category_id", 74097L);
        link.put("article_from", 0);
        // the same article is read twice by its address; the second read must reuse the kept copy,
        // since the newsroom has not modified it
        for (int read = 1; read <= 2; read++) {
            ((LeFenbelixApplication) RuntimeEnvironment.getApplication()).openActivity(main, 6, link);
            ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            Host.settle(() -> { }, () -> find(article.findViewById(R.id.pager), "Reportage au cœur des vignes") != null);
            // the first read's background work finishes before the second read starts
            Host.settleWork();
        }
        // across both reads, the article's info and the article itself are asked for once each
        assertEquals(1, asked("resourceInfo", url));
        assertEquals(1, asked("resourceByUrl", url));
    }

    // a link in an article's text: to an article of the paper, it opens over the article; to another site, in the app's web page
    @Test
    public void aLinkInTheTextOpensTheArticleOrTheSiteItNames() {
        ArticleActivity article = openLink("m1", "Lire aussi");
        TextView text = (TextView) find(article.findViewById(R.id.pager), "Lire aussi");
        // the first span is a link to an article of the paper, the second to another site
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        // the paper's article opens in the fragment container, over the article being read
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.fragment_container), "Reportage au cœur des vignes") != null);
        links[1].onClick(text);
        // the main looper is run so the fragment holding the web page is added
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = article.getSupportFragmentManager().findFragmentByTag("webview").getView().findViewById(R.id.webview);
        // the site's address is loaded with the parameters the app appends to it
        assertEquals("https://www.insee.example/epargne?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr", shadowOf(page).getLastLoadedUrl());
    }

    // an article's tag lists the articles carrying it, from the server's tag query
    @Test
    public void anArticlesTagListsTheArticlesCarryingIt() {
        ArticleActivity article = open("Retraites");
        // the tags sit before or after the bottom ads, as the configuration says
        View tags = article.findViewById(CommonsBase.sConfiguration.isArticleTagsAfterBottomAds() ? R.id.tags_after_bottom_ads : R.id.tags_before_bottom_ads);
        find(tags, "Retraites").performClick();
        // the tag's list opens in a section page, built from the intent the tap started
        SectionActivity tag = Robolectric.buildActivity(SectionActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        Host.settle(() -> { }, () -> find(tag.getWindow().getDecorView(), "le gouvernement consulte") != null);
    }

    // a list page (SectionActivity) opened by the app's openActivity, as the reader's links to it do
    private View openListPage(long categoryId, String id, String name) {
        LeFenbelixApplication app = (LeFenbelixApplication) RuntimeEnvironment.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("label", id);
        params.put("display_label", name);
        // the application itself is the context, so the started intent is read from it
        app.openActivity(app, 9, params);
        return Robolectric.buildActivity(SectionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().getWindow().getDecorView();
    }

    @Test
    public void aJournalistsPageAndAChefsPageListWhatTheySigned() {
        View journalist = openListPage(74107L, "j8", "Paul Durand");
        Host.settle(() -> { }, () -> find(journalist, "le gouvernement consulte") != null);
        assertNull(find(journalist, "Budget 2027")); // signed by another

        View chef = openListPage(74108L, "julie-martin", "Julie Martin");
        // a chef's page lists the recipes the chef signed
        Host.settle(() -> { }, () -> find(chef, "Tarte aux pommes") != null);
    }

    @Test
    public void anArticlesTopicOpensTheTopicsPage() {
        ArticleActivity article = open("Retraites");
        // the topic's title is the control that opens the topic's page
        article.findViewById(R.id.article_details_thm_title).performClick();
        SectionActivity topic = Robolectric.buildActivity(SectionActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        View page = topic.getWindow().getDecorView();
        // the page shows the topic's own heading and its articles, including ones other than the
        // one read
        Host.settle(() -> { }, () -> find(page, "Tout sur la réforme") != null && find(page, "Budget 2027") != null);
    }
}

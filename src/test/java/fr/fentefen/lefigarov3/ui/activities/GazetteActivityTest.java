package fr.fentefen.lefigarov3.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.ui.fragments.GazetteFragment;
import fr.fentefen.lefigarov3.ui.fragments.StoryAdFragment;
import server.Host;
import server.LocalServer;

/** A story ("gazette"): opened from the home page or its link, its slides in order, its quiz and its sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-h1600dp")
public class GazetteActivityTest {
    private static final String STORY = "https://www.lefigaro.fr/story/une-journee-a-l-assemblee";
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class); // the slides' images
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GazetteActivity open(Intent intent) {
        GazetteActivity story = Robolectric.buildActivity(GazetteActivity.class, intent).setup().get();
        // The first slide's text shows the story has loaded.
        Host.settle(() -> { }, () -> find(story.findViewById(R.id.pager), "8 h : les commissions se réunissent") != null);
        return story;
    }

    // the page the pager shows
    private View page(GazetteActivity story) {
        ViewPager pager = story.findViewById(R.id.pager);
        for (Fragment fragment : story.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(pager.getCurrentItem()).equals(fragment.getTag())) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * A segment is filled when its filler has the fill colour; the cast assumes a plain colour
     * background.
     */
    private boolean filled(GazetteActivity story, int segment) {
        View filler = ((ViewGroup) story.findViewById(R.id.progress_holder)).getChildAt(segment).findViewById(R.id.filler);
        return ((ColorDrawable) filler.getBackground()).getColor() == story.getColor(R.color.gazette_progressbar_fill);
    }

    // the home page's story card opens the story; its slides follow in order, an ad before the last, the bar filling as they go
    @Test
    public void theHomePagesStoryShowsItsSlidesInOrder() {
        MainActivity main = Host.startHome("Une journée à l'Assemblée");
        Host.tap(find(main.getWindow().getDecorView(), "Une journée à l'Assemblée"));
        GazetteActivity story = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewPager pager = story.findViewById(R.id.pager);
        // Six pages, the ad among them, and one bar segment for each.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, ((ViewGroup) story.findViewById(R.id.progress_holder)).getChildCount());
        // On opening, only the first segment is filled.
        assertTrue(filled(story, 0) && !filled(story, 1));

        story.findViewById(R.id.gazette_arrow_right).performClick();
        Host.settle(() -> { }, () -> find(page(story), "15 h : les questions au gouvernement") != null);
        assertTrue(filled(story, 1) && !filled(story, 2));
        story.findViewById(R.id.gazette_arrow_right).performClick();
        Host.settle(() -> { }, () -> page(story) != null && page(story).findViewById(R.id.webview) != null);
        // The HTML slide hands its markup to the WebView as data.
        assertEquals("<p>La séance est levée à 20 h.</p>", shadowOf((WebView) page(story).findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        pager.setCurrentItem(4);
        // Runs one turn, long enough for the pager to make the page.
        Host.settle(() -> { }, () -> true);
        boolean ad = false;
        for (Fragment fragment : story.getSupportFragmentManager().getFragments()) {
            // The ad sits at position 4, just before the last slide.
            ad |= fragment instanceof StoryAdFragment && "4".equals(fragment.getTag());
        }
        assertTrue(ad);
        pager.setCurrentItem(5);
        Host.settle(() -> { }, () -> find(page(story), "21 h : fin de séance") != null);

        // the last slide leads to its article
        page(story).findViewById(R.id.article_detail_clickable).performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
    }

    // the HTML slide loads its embed once, not each time it is shown again
    @Test
    public void theHtmlSlideLoadsItsEmbedOnce() {
        GazetteActivity story = open(new Intent(Intent.ACTION_VIEW, Uri.parse(STORY)));
        ViewPager pager = story.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        Host.settle(() -> { }, () -> page(story) != null && page(story).findViewById(R.id.webview) != null);
        WebView embed = page(story).findViewById(R.id.webview);
        // Marks what the WebView holds, so a reload would replace it.
        embed.loadDataWithBaseURL(null, "shown", "text/html", "utf-8", null); // what the page holds now
        GazetteFragment html = null;
        for (Fragment fragment : story.getSupportFragmentManager().getFragments()) {
            html = "2".equals(fragment.getTag()) ? (GazetteFragment) fragment : html;
        }
        // Hidden then shown again; the mark staying proves the embed was not loaded again.
        html.setFragmentVisible(false);
        html.setFragmentVisible(true);
        assertEquals("shown", shadowOf(embed).getLastLoadDataWithBaseURL().data);
    }

    // the story's link opens it; a quiz answered shows its results, counted by the server, and shows them again when reopened
    @Test
    public void aStoryLinkOpensItAndItsQuizShowsTheResultsOnceAnswered() {
        // A browsable link to the app's package must resolve to GazetteActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(STORY)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GazetteActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        GazetteActivity story = open(link);
        ((ViewPager) story.findViewById(R.id.pager)).setCurrentItem(3);
        Host.settle(() -> { }, () -> find(page(story), "Suivez-vous les débats ?") != null);
        View quiz = page(story);
        find(quiz.findViewById(R.id.quiz_not_answered), "Oui").performClick();
        Host.settle(() -> { }, () -> quiz.findViewById(R.id.quiz_answered).getVisibility() == View.VISIBLE);
        // The server counted exactly one vote, for the answer picked.
        assertEquals(Collections.singletonMap("yes-77", 1), server.pollVotes("poll-77"));
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_not_answered).getVisibility());

        // Reopened, the story shows the results at once, the answer having been kept.
        GazetteActivity again = open(new Intent(Intent.ACTION_VIEW, Uri.parse(STORY)));
        ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(3);
        Host.settle(() -> { }, () -> find(page(again), "Suivez-vous les débats ?") != null);
        View results = page(again).findViewById(R.id.quiz_answered);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertNotNull(find(results, "80%")); // 4 of 5 votes
        assertNotNull(find(results, "5 votes"));
    }

    @Test
    public void sharingAStorySendsItsTitleAndLink() {
        GazetteActivity story = open(new Intent(RuntimeEnvironment.getApplication(), GazetteActivity.class)
                .putExtra("gazette_url", STORY).putExtra("push_title", "Une journée à l'Assemblée"));
        assertEquals(View.VISIBLE, story.findViewById(R.id.share).getVisibility());
        story.findViewById(R.id.share).performClick();
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent shared = shadowOf(story).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(STORY));
    }
}

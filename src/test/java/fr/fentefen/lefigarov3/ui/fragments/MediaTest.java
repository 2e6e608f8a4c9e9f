package fr.fentefen.lefigarov3.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.DiaporamaActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;
import fr.fentefen.lefigarov3.ui.activities.videos.BrightcoveActivity;
import fr.fentefen.lefigarov3.ui.activities.videos.VideoFenbelixActivity;
import fr.fentefen.lefigarov3.ui.activities.videos.VideoStreamUrlPipActivity;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.ui.views.video.BrightcovePreView;
import fr.fentefen.lefigarov3.ui.views.video.VideoFenbelixPreView;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import server.Host;
import server.LocalServer;

/** Videos, the slide show and live TV in picture-in-picture, from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class MediaTest {
    private LocalServer server;
    private MainActivity main;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class); // Android installs the manifest's providers
        // Each test starts once the home page shows "Budget 2027".
        main = Host.startHome("Budget 2027");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the article "Les vendanges en images et en vidéo", by its deep link: its body
    private View article() {
        return article("a3", "Les vendangeurs").findViewById(R.id.container_dynamic_content);
    }

    private View article(String id, String text) {
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/" + id))).setup();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View page = article.findViewById(R.id.pager);
        Host.settle(() -> { }, () -> find(page, text) != null);
        return page;
    }

    /**
     * A depth-first search that returns the view itself or its first match in child order, and
     * null when none matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Views that are not groups have no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // the screen the app opened
    private <T extends AppCompatActivity> T opened(Class<T> type) {
        // Each call takes the next recorded start, so calls match the screens in the order they
        // were started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment player(AppCompatActivity activity) {
        // The player fragment is placed in the activity's content view.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    // what the player was handed, and whether it plays
    private static String stream(Activity activity) {
        try {
            // The played address is read from VideoView's private "uri" field; this breaks if the
            // library renames that field.
            Field uri = VideoView.class.getDeclaredField("uri");
            uri.setAccessible(true);
            VideoView video = activity.findViewById(R.id.video_view);
            // Null while the player is not playing, so a paused or stopped video reads as null.
            return video.isPlaying() ? String.valueOf(uri.get(video)) : null;
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of reading as not playing.
            throw new IllegalStateException(e);
        }
    }

    // a Brightcove video plays its HLS stream; on the player's error its MP4; a second error closes the player
    @Test
    public void aBrightcoveVideoFallsBackToItsMp4OnceThenCloses() {
        first(article(), BrightcovePreView.class).performClick();
        BrightcoveActivity activity = opened(BrightcoveActivity.class);
        Host.settle(() -> { }, () -> "https://cdn.news.example/videos/journal-du-soir/master.m3u8".equals(stream(activity)));
        // its view is counted by Brightcove's metrics
        Host.settle(Host::runServices, () -> server.calls().stream().anyMatch(call -> call.host.startsWith("metrics.brightcove.com")
                && call.query.contains("event=video_view") && call.query.contains("video=ref%3Ajournal-du-soir")));

        ((BrightcoveFragment) player(activity)).onError(new Exception("no HLS here"));
        Host.settle(() -> { }, () -> "https://cdn.news.example/videos/journal-du-soir/720.mp4".equals(stream(activity)));
        // After the first error, the player stays open on the MP4.
        assertFalse(activity.isFinishing());

        ((BrightcoveFragment) player(activity)).onError(new Exception("nor MP4"));
        // The second error closes the player.
        assertTrue(activity.isFinishing());
    }

    // a video of the media API: its streams asked by id, the HLS one played; its end closes the player
    @Test
    public void aMediaApiVideoPlaysItsHlsStreamAndClosesAtItsEnd() {
        first(article(), VideoFenbelixPreView.class).performClick();
        VideoFenbelixActivity activity = opened(VideoFenbelixActivity.class);
        Host.settle(() -> { }, () -> "https://cdn.news.example/videos/vendanges/index.m3u8".equals(stream(activity)));

        ((VideoFenbelixFragment) player(activity)).onCompletion();
        assertTrue(activity.isFinishing());
    }

    // an article's main video opens the player of its kind
    @Test
    public void anArticlesMainVideoOpensItsPlayer() {
        // v1 opens on a main video whose clickable view starts the media API player.
        article("v1", "Reportage au cœur des vignes").findViewById(R.id.clickable).performClick();
        VideoFenbelixActivity activity = opened(VideoFenbelixActivity.class);
        Host.settle(() -> { }, () -> "https://cdn.news.example/videos/vendanges/index.m3u8".equals(stream(activity)));
    }

    // the article's slide show opens on the image tapped, among all the article's images, and swipes to the next
    @Test
    public void theSlideShowShowsTheArticlesImagesFromTheOneTapped() {
        // The image tapped is the one next to image_clickable.
        Host.tap(first((View) article().findViewById(R.id.image_clickable).getParent(), ImageView.class));
        DiaporamaActivity slides = opened(DiaporamaActivity.class);
        ViewPager2 pager = first(slides.getWindow().getDecorView(), ViewPager2.class);
        // The slide show holds all three of the article's images, not only the one tapped.
        assertEquals(3, pager.getAdapter().getItemCount());

        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // The image after the tapped one.
        Host.settle(() -> { }, () -> "https://images.news.example/vendanges/pressoir.jpg".equals(shown(slides)));
    }

    private static String shown(AppCompatActivity slides) {
        for (Fragment page : slides.getSupportFragmentManager().getFragments()) {
            // Only the page on screen is resumed, so its "url" argument is the image shown.
            if (page.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                return page.getArguments().getString("url");
            }
        }
        return null;
    }

    // live TV in picture-in-picture: its pause action pauses it; a podcast started on the home page closes it
    @Test
    public void liveTvInPictureInPictureAnswersItsActionsAndGivesWayToAPodcast() {
        MediaActivityHelper.openVideoStreamUrlPipActivity(main, "https://live.news.example/tv/index.m3u8", true, true);
        VideoStreamUrlPipActivity live = opened(VideoStreamUrlPipActivity.class);
        Host.settle(() -> { }, () -> "https://live.news.example/tv/index.m3u8".equals(stream(live)));
        assertTrue(live.isInPictureInPictureMode());

        // The package makes the broadcast reach only the app's own receivers.
        app.sendBroadcast(new Intent("com.fenbelix.tvmag.fr.ACTION_PAUSE").setPackage(app.getPackageName()));
        Host.settle(() -> { }, () -> stream(live) == null);

        UtilsBase.sendBroadcast(main, "fenbelix.close.pip"); // as the home's radio card does before it plays
        Host.settle(() -> { }, live::isFinishing);
    }

    // the Cast framework finds the app's options through the manifest
    @Test
    public void theManifestNamesTheCastOptions() throws Exception {
        String provider = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // The provider is built through its no-argument constructor, as the Cast framework builds
        // it from the manifest.
        OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
        assertEquals("CAST_RECEIVER_APP_ID", options.getCastOptions(app).getReceiverApplicationId());
    }
}

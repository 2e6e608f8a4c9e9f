package fr.fenbelix.pleiads.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.utils.PleiadsActivityHelper;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import server.Host;
import server.LocalServer;

/** A story opened as the app opens it, run from the local server: laid out, its stats and pixels sent, a link followed, its poll answered. */
@RunWith(RobolectricTestRunner.class)
public class PleiadsActivityTest {

    private LocalServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class); // Android installs the manifest's providers
        StatsManager.initialize(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Android's part: the main looper, and the IntentServices the app starts. */
    private void settle(BooleanSupplier done) {
        // On each turn, the started services are drained, and each is run to completion with
        // handleIntent, so the work the app hands a BaseDownloadService is done before done is
        // asked again.
        Host.settle(() -> {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildIntentService(BaseDownloadService.class, service).create().handleIntent();
            }
        }, done);
    }

    private boolean pixelHit(String path) {
        // A pixel counts only when its whole query is the cb number; matches needs the full
        // string, so any other parameter fails it.
        return server.calls().stream().anyMatch(c -> c.path.equals(path) && c.query.matches("cb=\\d+"));
    }

    private View brick(RecyclerView recycler, int position) {
        // The recycler binds only what is on screen, so the position is scrolled to and its holder
        // waited for; until then the lookup returns null.
        recycler.scrollToPosition(position);
        settle(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aStoryIsLaidOutCountedFollowedAndAnswered() {
        PleiadsActivityHelper.openPleiadsActivity(app, "901");
        // openPleiadsActivity only starts an intent, so the activity is built from that intent and
        // gets the extras the app itself sets.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PleiadsActivity> controller = Robolectric.buildActivity(PleiadsActivity.class, intent).setup();
        PleiadsActivity activity = controller.get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The story arrives from the server asynchronously, so the list is empty until settled.
        settle(() -> recycler.getChildCount() > 0);

        TextView title = brick(recycler, 0).findViewById(R.id.text);
        assertEquals("Les vendanges ont commencé", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility()); // its "fadein" revealed it once on screen
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        // The stats and pixels are sent asynchronously after display, so they are waited for
        // together rather than asserted at once.
        settle(() -> firebase.events.contains("PleiadsView") && firebase.events.contains("PleiadsBlocDisplay")
                && pixelHit("/pixel/story-901") && pixelHit("/pixel/brick-1"));
        assertEquals("nativeAd", firebase.eventParams.get(firebase.events.indexOf("PleiadsView")).getString("pleiadsSource"));

        // the button's link: counted, then opened
        brick(recycler, 2).findViewById(R.id.clickable_button).performClick();
        // lastIndexOf reads the latest click event, the one this tap sent.
        assertEquals("https://www.lefigaro.fr/vendanges", firebase.eventParams.get(firebase.events.lastIndexOf("PleiadsClick")).getString("linkValue"));
        // The link then opens as an intent carrying the url as its data.
        assertEquals("https://www.lefigaro.fr/vendanges", shadowOf(app).getNextStartedActivity().getDataString());

        // the video is looked up on Brightcove, then can be played
        View video = brick(recycler, 4);
        // The play button shows only once the lookup has answered.
        settle(() -> video.findViewById(R.id.play_video).getVisibility() == View.VISIBLE);

        // the carrousel: a dot a page, the page shown is the dot selected
        View carrousel = brick(recycler, 6);
        ViewGroup dots = carrousel.findViewById(R.id.dots_layout);
        assertEquals(2, dots.getChildCount());
        ((ViewPager) carrousel.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());

        // the poll: nothing is sent while the e-mail is wrong, then the answers are, and the brick goes
        View poll = brick(recycler, 5);
        ((View) poll.findViewById(R.id.checkbox_items)).findViewById(R.id.icon).performClick();
        EditText mail = poll.findViewById(R.id.answer);
        mail.setText("pas-un-mail");
        poll.findViewById(R.id.clickable_button).performClick();
        // An invalid address sends nothing at all, not even the box already checked.
        assertTrue(server.pollVotes("q1").isEmpty());
        // The error text sits in the field's grandparent layout, not next to the EditText.
        assertEquals(app.getString(R.string.pleiads_error_not_mail), ((TextView) ((View) mail.getParent().getParent()).findViewById(R.id.error)).getText().toString());
        mail.setText("lecteur@exemple.fr");
        poll.findViewById(R.id.clickable_button).performClick();
        // Both the q2 vote and the new adapter count are waited for, as the send and the brick's
        // removal come back asynchronously.
        settle(() -> server.pollVotes("q2").containsKey("lecteur@exemple.fr") && recycler.getAdapter().getItemCount() == 6);
        // Only the checked box is sent: one vote for rouge on q1.
        assertEquals("{rouge=1}", server.pollVotes("q1").toString());
        assertTrue(firebase.events.contains("PleiadsForm"));

        // the decision tree: an answer reveals the brick it leads to, after the tree
        brick(recycler, 3).findViewById(R.id.clickable_answer).performClick();
        // The answer adds one brick, inserted at position 4, just after the tree at 3.
        assertEquals(7, recycler.getAdapter().getItemCount());
        assertEquals("Le pinot noir domine la Côte de Nuits.", ((TextView) brick(recycler, 4).findViewById(R.id.text)).getText().toString());
        // The activity goes through its whole lifecycle before stop() shuts the server.
        controller.pause().stop().destroy();
    }

    // turned, the activity shows the story it restores, once
    @Test
    public void aStoryTurnedIsShownOnce() {
        PleiadsActivityHelper.openPleiadsActivity(app, "901");
        ActivityController<PleiadsActivity> controller = Robolectric.buildActivity(PleiadsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.recreate();
        // A single fragment means the restore did not add a second one on top of the one it
        // restored.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        controller.pause().stop().destroy();
    }
}

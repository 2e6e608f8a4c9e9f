package server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.work.PlatformWorker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.music.media.MusicService;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.function.BooleanSupplier;

/** The host's turn in a test: runs the main looper, and the test's own step, until the app's background work is done. */
public final class Host {

    private Host() {
    }

    /** Android binds the app's services; Robolectric does once told which: the music service the home page connects to. */
    public static void bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    /** The app started from its launcher (the music service bound), once its home page shows text. */
    public static MainActivity startHome(String text) {
        bindMusicService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup returns before the home's content loads; the looper runs until the text shows.
        settle(() -> { }, () -> find(main.getWindow().getDecorView(), text) != null);
        return main;
    }

    /** The menu tab, then each entry in turn (a menu entry, then one of the screen it opens): the overlay they open. */
    public static View openMenu(MainActivity main, int... entries) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_menu);
        for (int entry : entries) {
            // Each entry is waited for: the previous click opens its screen through the looper.
            settle(() -> { }, () -> main.findViewById(entry) != null && main.findViewById(entry).isShown());
            main.findViewById(entry).performClick();
        }
        // One more turn, so the last click's screen is made before it is returned.
        settle(() -> { }, () -> true);
        return main.findViewById(R.id.fragment_container);
    }

    /**
     * Waits for the work the app enqueued (its downloads) to end; the job manager's scheduled jobs are waiting for their time.
     * Idle three turns in a row: work that ending work enqueues (the home's download after the configuration's) is
     * stored a moment after it is asked for.
     */
    public static void settleWork() {
        WorkQuery pending = WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build();
        int[] idle = {0};
        settle(() -> { }, () -> {
            try {
                boolean none = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfos(pending).get().stream()
                        .allMatch(work -> work.getTags().contains(PlatformWorker.class.getName()));
                // Any pending work restarts the count, so three polls in a row, with 25 ms sleeps
                // between them, must see none.
                idle[0] = none ? idle[0] + 1 : 0;
                return idle[0] >= 3;
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Android runs the IntentServices the app starts. */
    public static void runServices() {
        Intent service;
        // Services started while one is handled join the queue and run in this same loop; a
        // service that is not an IntentService is taken off the queue and skipped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(service.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Android runs the work enqueued for the app's JobIntentServices (kept by KeptJobWork, the test's shadow). */
    public static void runJobWork() {
        while (true) {
            Intent work;
            synchronized (KeptJobWork.WORK) {
                // The lock is held only to take one item: the shadow adds from any thread, and the
                // work runs outside the lock so others can enqueue meanwhile.
                if (KeptJobWork.WORK.isEmpty()) {
                    return;
                }
                work = KeptJobWork.WORK.remove(0);
            }
            if (work.getComponent() == null) {
                continue; // not the app's: its work names its service
            }
            try {
                Class<? extends Service> type = Class.forName(work.getComponent().getClassName()).asSubclass(Service.class);
                // getDeclaredMethod finds onHandleWork only where the service class itself
                // declares it; it is protected, hence setAccessible. Each work gets a fresh
                // service.
                Method handle = type.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(Robolectric.buildService(type).create().get(), work);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Android's job scheduler runs the app's scheduled jobs when due: here when the test says, as its job service would. */
    public static void runJobs(String tag) {
        for (JobRequest request : JobManager.instance().getAllJobRequestsForTag(tag)) {
            JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat(tag), request.getJobId());
            common.executeJobRequest(common.getPendingRequest(true, true), null);
        }
    }

    /** The first text view under view whose text holds text. */
    public static View find(View view, String text) {
        // Depth first, in child order; the view's text need only contain text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at the middle of view where it lies on screen, once it shows, sent to its window: whatever lies there takes it. */
    public static void tap(View view) {
        settle(() -> { }, () -> view.getWidth() > 0 && view.getHeight() > 0);
        // Immediate, so any scroll is done before the location is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scrolled to first
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Window coordinates, as the event goes to the root view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, well under the long-press timeout, so it stays a
        // tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each turn runs the looper, then step, then asks done; the test fails after the last turn.
     */
    public static void settle(Runnable step, BooleanSupplier done) {
        // 1200 sleeps of 25 ms make 30 s, plus the time the looper and the step take.
        for (int i = 0; i < 1200; i++) { // 30 s at least: a loaded machine runs the first start slowly
            shadowOf(Looper.getMainLooper()).idle();
            step.run();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a timeout.
                break;
            }
        }
        fail("timed out");
    }
}

package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;

/**
 * The start command (README): the host's part and no more. Starts the local server, launches the app's own
 * Application and MainActivity (or the link given as -Dstart.url), lets the main looper, the services and job work it
 * starts and the background work settle, prints the texts on screen and writes the screen to target/start.png. The server runs until the JVM ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-rFR-w360dp-h640dp", shadows = KeptJobWork.class)
public class Start {
    @BeforeClass
    public static void startServer() throws IOException {
        // Once for the class, and never stopped.
        LocalServer.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.bindMusicService();
        Robolectric.setupContentProvider(PicassoProvider.class); // Android installs the manifest's providers: the images'
        // Without -Dstart.url the url is empty and MainActivity starts.
        String url = System.getProperty("start.url", "");
        Intent intent = url.isEmpty() ? new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url), RuntimeEnvironment.getApplication(), MainDeeplinkActivity.class);
        Activity activity = null;
        // Each activity the app starts next is built in turn, as Android would show it; the last
        // one built is the one printed.
        while (intent != null) {
            activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            settle(2000);
            // Android shows what the app starts next; the consent SDK's notice is named, not followed
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only one consent notice is skipped per turn, and only while the current activity is
            // still open.
            if (intent != null && !activity.isFinishing() && intent.getComponent().getClassName().startsWith("com.fenmelio")) {
                System.out.println("== also started: " + intent.getComponent().getClassName());
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // 6000 ms unless -Dstart.settle gives another value.
        settle(Long.getLong("start.settle", 6000));
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The decor view must have been laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
    }

    // the host's turn: the main looper, and the services and job work the app starts, as Android runs them
    private static void settle(long millis) throws InterruptedException {
        // A deadline, not a count: slow turns leave fewer turns.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Host.runServices();
            Host.runJobWork();
            Thread.sleep(25);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

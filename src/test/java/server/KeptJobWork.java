package server;

import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's job scheduler hands the work enqueued for a JobIntentService to that service; Robolectric's keeps only the
 * job. This shadow keeps each work's intent (its component names the service), which Host.runJobWork hands on as
 * Android would.
 */
@Implements(JobWorkItem.class)
public class KeptJobWork {
    /**
     * Filled from any thread, so every use locks it; Host.runJobWork empties it.
     */
    static final List<Intent> WORK = new ArrayList<>();

    @RealObject
    private JobWorkItem item;

    @Implementation
    protected void __constructor__(Intent intent) {
        synchronized (WORK) {
            WORK.add(intent);
        }
        // The real constructor still runs, so the item keeps its intent as on Android.
        Shadow.invokeConstructor(JobWorkItem.class, item, ClassParameter.from(Intent.class, intent));
    }
}

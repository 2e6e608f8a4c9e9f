package server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Each test starts the app as Android starts a new process: the singletons the app's start makes (the job
 * manager, its job proxies, WorkManager, the local broadcasts with the receivers registered on them, the push topics, the app's
 * databases) are made again with the test's own application and
 * files instead of keeping the previous test's; the ad splash's campaigns and its last download start empty.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        clear("com.evernote.android.job.JobManager", "instance");
        clear("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
        clear("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        clear("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance");
        clear("com.google.firebase.messaging.FirebaseMessaging", "sInstance");
        clear("fr.fentefen.lefigarov3.data.ArticleAbstractDatabaseHelper", "sInstance");
        clear("fr.fentefen.lefigarov3.data.BroadcastDatabaseHelper", "sInstance");
        clear("fr.fentefen.lefigarov3.data.graphql.GraphQLAbstractDatabaseHelper", "sInstance");
        set("fr.fentefen.lefigarov3.data.workers.AdSplashWorker", "lastTimeOfDownload", 0L);
        set("fr.fentefen.lefigarov3.AdsCommons", "sAdSplashCampaigns", new ArrayList<>());
        try {
            for (Object api : type("com.evernote.android.job.JobApi").getEnumConstants()) {
                clear(api, "mCachedProxy");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
    }

    private static void clear(Object owner, String field) throws ReflectiveOperationException {
        Field value = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(field);
        value.setAccessible(true);
        value.set(owner instanceof Class ? null : owner, null);
    }

    private static void clear(String type, String field) {
        set(type, field, null);
    }

    private static void set(String type, String field, Object value) {
        try {
            Field member = type(type).getDeclaredField(field);
            member.setAccessible(true);
            member.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test starts the app as Android starts a new process: the singletons the app's start makes (the job
 * manager, its job proxies, WorkManager, the local broadcasts with the receivers registered on them, the push topics, the app's
 * databases) are made again with the test's own application and
 * files instead of keeping the previous test's.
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
        try {
            clear(type(type), field);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package server;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each test starts the app as Android starts a new process: the singletons the app's start makes (the job
 * manager, its job proxies, WorkManager, the local broadcasts with the receivers registered on them, the push topics, the app's
 * databases) are made again with the test's own application and
 * files instead of keeping the previous test's; the ad splash's campaigns and its last download start empty, 1+X is started again.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Work ends before the instances are cleared below: once cleared, their executors can no
        // longer be reached.
        endWork("sDelegatedInstance");
        endWork("sDefaultInstance");
        // the content providers, which the previous test's last queries may have made again with its application
        try {
            // Found through the test's class loader, so the reset reaches the map the app's
            // resolver fills.
            type("server.DescendantNotifications").getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
        set("fr.fentefen.lefigarov3.ArticleCommons", "sLiveEvents", new ArrayList<>());
        set("fr.fentefen.lefigarov3.ArticleCommons", "sIsThereAnyLive", false);
        set("fr.fentefen.lefigarov3.CommonsBase", "sIdfa", "");
        // 1+X starts again: its services (the event queue among them) made again, the IAB keys read from the test's preferences
        set("com.obverel.mobile.android.Ope", "isInitialized", false);
        clear("com.obverel.mobile.android.internal.managers.OpePreferenceManager", "preferenceManager");
        try {
            for (Field service : type("com.obverel.mobile.android.internal.di.OpeServiceLocator").getDeclaredFields()) {
                // Only static, non-final reference fields: a static final field cannot be set this
                // way, and a primitive cannot take null.
                if (Modifier.isStatic(service.getModifiers()) && !Modifier.isFinal(service.getModifiers()) && !service.getType().isPrimitive()) {
                    clear(service.getDeclaringClass(), service.getName());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // The enum constants outlive the test, so the proxy each one caches is cleared in
            // place.
            for (Object api : type("com.evernote.android.job.JobApi").getEnumConstants()) {
                clear(api, "mCachedProxy");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The previous test's work ends first, as its process would have: work still running would make the singletons
     * again with the previous test's application (a content provider then reads the previous test's database).
     */
    private static void endWork(String instance) {
        try {
            Field field = type("androidx.work.impl.WorkManagerImpl").getDeclaredField(instance);
            field.setAccessible(true);
            Object workManager = field.get(null);
            if (workManager == null) {
                return;
            }
            Object configuration = workManager.getClass().getMethod("getConfiguration").invoke(workManager);
            for (String executor : new String[]{"getExecutor", "getTaskExecutor"}) {
                ExecutorService service = (ExecutorService) configuration.getClass().getMethod(executor).invoke(configuration);
                // shutdown lets tasks already queued finish; each executor gets up to 30 s.
                service.shutdown();
                service.awaitTermination(30, TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        // Loaded and initialised by the context class loader, Robolectric's for the test, whose
        // statics are the ones the app sees.
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
    }

    private static void clear(Object owner, String field) throws ReflectiveOperationException {
        // A Class owner means a static field; any other owner means an instance field declared on
        // its own class, not an inherited one.
        Field value = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(field);
        value.setAccessible(true);
        value.set(owner instanceof Class ? null : owner, null);
    }

    private static void clear(String type, String field) {
        set(type, field, null);
    }

    /**
     * A class or field that is not found fails the setup, so a renamed library member shows at
     * once.
     */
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

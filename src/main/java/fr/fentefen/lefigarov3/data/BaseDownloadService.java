/*
 * Starts itself with small background jobs and offers helpers for push topics and a local
 * broadcast. Each static starter puts an action code in Intent.EXTRA_TEXT, adds that job's extras
 * and calls startService. onHandleIntent reads the code back on the IntentService worker thread,
 * where intents are handled one at a time, and sends it to the matching private method. The push
 * helpers can also be called directly on the caller's thread, skipping the service. The
 * advertising id fetched here is stored in the shared static CommonsBase.sIdfa for other code to
 * read.
 */
package fr.fentefen.lefigarov3.data;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.BaseRestClient;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseDownloadService extends IntentService {

    /**
     * Action codes sent in Intent.EXTRA_TEXT; onHandleIntent switches on them, so any new code
     * needs both a starter and a case there.
     */
    public static final int MAKE_PIXEL_TRACKING = 1;
    public static final int GET_IDFA = 3;
    public static final int SUBSCRIBE_PUSH = 6;

    public static final String BROADCAST_CREATE = "fenbelix.action.CREATE";
    public static final String BROADCAST_PREMIUM = "fenbelix.action.PREMIUM";

    /**
     * A null context returns at once; a failure to start the service goes to the application's
     * handleException if the application implements LeFenbelixApplicationInterface, and is dropped
     * otherwise.
     */
    public static void makePixelTracking(final Context context, final String url) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, BaseDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, MAKE_PIXEL_TRACKING);
            intent.putExtra("url", url);
            context.startService(intent);
        } catch (Exception e) {
            if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
            }
        }
    }

    public static void getIdfa(final Context context) {
        try {
            Intent intent = new Intent(context, BaseDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, GET_IDFA);
            context.startService(intent);
        } catch (Exception e) {
            // Ignore;
        }
    }

    /**
     * Sends an extra-less BROADCAST_PREMIUM intent through LocalBroadcastManager, so only
     * receivers registered in this process get it.
     */
    public static void sendPremiumRequestResult(final Context context) {
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PREMIUM);
        mgr.sendBroadcast(intent);
    }

    /**
     * The subscribe flag travels as an extra; when the service reads it back, a missing extra
     * counts as true.
     */
    public static void subscribePush(final Context context, final String categoryId, final boolean subscribe) {
        try {
            Intent intent = new Intent(context, BaseDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, SUBSCRIBE_PUSH);
            intent.putExtra("category_id", categoryId);
            intent.putExtra("subscribe", subscribe);
            context.startService(intent);
        } catch (Exception e) {
            if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
            }
        }
    }

    /**
     * After subscribing to the topic, a name containing "graphql_" also unsubscribes its form with
     * every "graphql_" removed, e.g. "graphql_sport" is subscribed and "sport" dropped. Any
     * exception, including a null categoryId, is swallowed.
     */
    public static void subscribeToPush(String categoryId) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(categoryId);
            // Also drop the topic without the graphql_ prefix
            if (categoryId.contains("graphql_")) {
                unsubscribeFromPush(categoryId.replace("graphql_", ""));
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public static void unsubscribeFromPush(String categoryId) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(categoryId);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Subscribes only when asked to and the notifications setting is on (true when never saved);
     * in every other case it unsubscribes, so turning notifications off makes any call here drop
     * the topic.
     */
    public static void subscribeToPushDirectly(Context context, String categoryId, boolean subscribe) {
        SharedPreferences prefs = context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
        final boolean pushPreferences = prefs.getBoolean(
                "com.fenbelix.tvmag.fr.settings.notifications", true);
        if (subscribe && pushPreferences) {
            subscribeToPush(categoryId);
        } else {
            unsubscribeFromPush(categoryId);
        }

    }

    private static final String TAG = BaseDownloadService.class.getSimpleName();

    public BaseDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Lowers the priority of the worker thread running every queued job.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (intent == null) {
            return;
        }
        // An intent without the extra reads 0, which matches no case and reaches the throwing
        // default.
        final int action = intent.getIntExtra(Intent.EXTRA_TEXT, 0);
        switch (action) {
            case MAKE_PIXEL_TRACKING:
                makePixelTracking(intent.getStringExtra("url"));
                break;
            case SUBSCRIBE_PUSH:
                subscribeToPushDirectly(getApplicationContext(), intent.getStringExtra("category_id"), intent.getBooleanExtra("subscribe", true));
                break;
            case GET_IDFA:
                getIdfa();
                break;
            default:
                throw new UnsupportedOperationException("Download Service hasn't recognized: " + action);
        }
    }

    /**
     * The advertising id lookup blocks, which is why it runs on the worker thread instead of the
     * caller's.
     */
    private void getIdfa() {
        try {
            CommonsBase.sIdfa = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }

    /**
     * Replaces every literal "${CACHEBUSTER}" in the URL with the current time in milliseconds,
     * then fires a GET whose result is ignored. Pattern.quote keeps "$" and the braces literal;
     * e.g. "a?cb=${CACHEBUSTER}" becomes "a?cb=" followed by the millisecond count. An empty or
     * null URL sends nothing.
     */
    private void makePixelTracking(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String oldUrl = url;
        String replaceText = "${CACHEBUSTER}";

        // Création du pattern et du matcher
        Pattern pattern = Pattern.compile(Pattern.quote(replaceText));
        Matcher matcher = pattern.matcher(oldUrl);

        // Remplacement de la chaine
        String newUrl = matcher.replaceAll(String.valueOf(System.currentTimeMillis()));

        BaseRestClient.get().statHit(newUrl).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }

}

/*
 * Runs push-token, push-topic and widget-image tasks as queued intents handled one at a time on an
 * IntentService worker thread. Each static starter packs a task flag under Intent.EXTRA_TEXT plus
 * its arguments into an intent, and onHandleIntent dispatches on that flag to a private worker
 * method. Fetching the FCM token caches it in shared preferences, schedules RegisterTokenWorker
 * and then resubscribes every topic. Subscribed hot tags and saved authors live as keys in their
 * own preference files, which subscribeToAllPushes reads back to rebuild the topic list.
 */
package fr.fentefen.lefigarov3.data;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.workers.RegisterTokenWorker;
import fr.fentefen.lefigarov3.utils.Utils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.Map;

public class OtherDownloadService extends IntentService {

    private static final String TAG = "OtherDownloadService";

    /**
     * Flags start at 1, so an intent that lacks the extra reads as 0 and reaches the default
     * branch, which throws.
     */
    public static final int GET_FCM_TOKEN = 0x001;
    public static final int DOWNLOAD_IMAGES_WIDGET = 0x002;
    public static final int SUBSCRIBE_TO_HOT_TAG = 0x003;
    public static final int SUBSCRIBE_TO_ALL_PUSHES = 0x004;

    /**
     * A failure to start the service is passed to Utils.handleException rather than thrown to the
     * caller.
     */
    public static void getFcmToken(Context context) {
        try {
            Intent intent = new Intent(context, OtherDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, GET_FCM_TOKEN);
            context.startService(intent);
        } catch (Exception exception){
            Utils.handleException(exception);
        }
    }

    /**
     * Nothing is started for a null or empty list. Any exception while starting is dropped
     * silently.
     */
    public static void downloadWidgetImages(Context context, String widgetFolder, String[] listOfUrl, int widgetId) {
        try {
            if ((listOfUrl != null) && (listOfUrl.length > 0)) {
                Intent intent = new Intent(context, OtherDownloadService.class);
                intent.putExtra(Intent.EXTRA_TEXT, DOWNLOAD_IMAGES_WIDGET);
                intent.putExtra("widget_folder", widgetFolder);
                intent.putExtra("urls", listOfUrl);
                intent.putExtra("widget_id", widgetId);
                context.startService(intent);
            }
        } catch (Exception ignored){
        }
    }

    /**
     * Unlike the two starters above, this one and subscribeToAllPushes let exceptions from
     * startService reach the caller.
     */
    public static void subscribeToHotTag(Context context, String key, String value, boolean isSubscribe) {
        Intent intent = new Intent(context, OtherDownloadService.class);
        intent.putExtra(Intent.EXTRA_TEXT, SUBSCRIBE_TO_HOT_TAG);
        intent.putExtra("tag_key", key);
        intent.putExtra("tag_value", value);
        intent.putExtra("is_subscribe", isSubscribe);
        context.startService(intent);
    }

    /**
     * The flag travels under the "is_test" extra and comes back as isRemote in onHandleIntent.
     */
    public static void subscribeToAllPushes(Context context, boolean isRemote) {
        Intent intent = new Intent(context, OtherDownloadService.class);
        intent.putExtra(Intent.EXTRA_TEXT, SUBSCRIBE_TO_ALL_PUSHES);
        intent.putExtra("is_test", isRemote);
        context.startService(intent);
    }

    public OtherDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Lowers the worker thread's priority so network and disk work competes less with the UI.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (intent == null) {
            return;
        }
        int flag = intent.getIntExtra(Intent.EXTRA_TEXT, 0);
        switch (flag) {
            case GET_FCM_TOKEN:
                getFcmToken();
                break;
            case DOWNLOAD_IMAGES_WIDGET:
                downloadWidgetImages(intent.getStringExtra("widget_folder"), intent.getStringArrayExtra("urls"), intent.getIntExtra("widget_id", 0));
                break;
            case SUBSCRIBE_TO_HOT_TAG:
                subscribeToHotTag(intent.getStringExtra("tag_key"), intent.getStringExtra("tag_value"), intent.getBooleanExtra("is_subscribe", false));
                break;
            case SUBSCRIBE_TO_ALL_PUSHES:
                subscribeToAllPushes(intent.getBooleanExtra("is_test", false));
                break;
            default:
                throw new UnsupportedOperationException("Download Service hasn't recognized: " + flag);
        }
    }

    /**
     * A cached token is reused. Only an empty cache triggers a blocking Firebase request, which is
     * allowed here because the handler runs off the main thread. A failure is reported and leaves
     * the token empty.
     */
    private void getFcmToken() {
        String token = getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).getString("com.fenbelix.tvmag.fr.data.token", "");
        if (TextUtils.isEmpty(token)) {
            try {
                token = Tasks.await(FirebaseMessaging.getInstance().getToken());
            } catch (Exception e) {
                Utils.handleException(e);
            }
        }
        // Without a token nothing is stored, no registration is scheduled and no topics are
        // subscribed.
        if (TextUtils.isEmpty(token)) return;

        getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putString("com.fenbelix.tvmag.fr.data.token", token).apply();
        // The token is stored together with a fixed integer and the current SDK level.
        getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putInt("com.fenbelix.tvmag.fr.data.version", 2023081609).apply();
        getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putInt("com.fenbelix.tvmag.fr.data.os_version", Build.VERSION.SDK_INT).apply();
        UtilsBase.logGCMInfo(this, "", "Token: " + token);
        RegisterTokenWorker.Companion.scheduleWork();

        // Always resubscribes with isRemote false, so the real topics, not the "test_" ones, are
        // used.
        subscribeToAllPushes(false);

    }

    /**
     * With isRemote true every topic gets a "test_" prefix. For example, a saved author id "42"
     * becomes "test_" + GCM_PREFIX_AUTHORS + "42". Three fixed topics follow user settings that
     * default to subscribed, and the webview topic is always subscribed.
     */
    private void subscribeToAllPushes(boolean isRemote) {
        String prefix = "";
        if (isRemote) {
            prefix = "test_";
        }

        BaseDownloadService.subscribePush(OtherDownloadService.this, prefix + "graphql_tvmag_articles", getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.news", true));
        BaseDownloadService.subscribePush(OtherDownloadService.this, prefix + "graphql_tvmag_programs", getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.programs", true));
        BaseDownloadService.subscribePush(OtherDownloadService.this, prefix + CommonsBase.GCM_SUBSCRIBE_GAZETTE, getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.gazette", true));
        BaseDownloadService.subscribePush(OtherDownloadService.this, prefix + "graphql_tvmag_webview", true);

        // Only the keys of these preference files matter; each key is one author id or hot-tag
        // key, and the values are never read.
        SharedPreferences allAuthorsPref = getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", Context.MODE_PRIVATE);
        Map<String, ?> dataAuthors = allAuthorsPref.getAll();
        if (dataAuthors != null) {
            for (String authorId : dataAuthors.keySet()) {
                BaseDownloadService.subscribePush(OtherDownloadService.this, prefix + CommonsBase.GCM_PREFIX_AUTHORS + authorId, true);
            }
        }

        SharedPreferences allHotTagsPref = getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE);
        Map<String, ?> dataHotTags = allHotTagsPref.getAll();
        if (dataHotTags != null) {
            for (String tag : dataHotTags.keySet()) {
                BaseDownloadService.subscribePush(OtherDownloadService.this, prefix + CommonsBase.GCM_PREFIX_HOT_TAGS + tag, true);
            }
        }
    }

    /**
     * Saving the key here is what lets subscribeToAllPushes resubscribe it later. This direct call
     * never uses the "test_" prefix.
     */
    private void subscribeToHotTag(String key, String value, boolean isSubscribe) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences allHotTagsPref = getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE);
        if (isSubscribe) {
            // commit writes synchronously, so the preference is on disk before the topic call
            // runs.
            allHotTagsPref.edit().putString(key, value).commit();
        } else {
            allHotTagsPref.edit().remove(key).commit();
        }
        BaseDownloadService.subscribePush(OtherDownloadService.this, CommonsBase.GCM_PREFIX_HOT_TAGS + key, isSubscribe);
    }

    /**
     * Files are named from the URL, and existing ones are skipped, so repeated calls only fetch
     * new images. Two URLs that guess the same name produce a single file.
     */
    private void downloadWidgetImages(String widgetFolder, String[] listOfUrl, int widgetId) {
        File folder = new File(widgetFolder);
        boolean isModified = false;
        for (String url : listOfUrl) {
            File file = new File(folder, URLUtil.guessFileName(url, null, null));
            if (!file.exists()) {
                if (UtilsBase.downloadAndSaveImage(url, file) != null) {
                    isModified = true;
                }
            }
        }
        // The widget is refreshed only when at least one download returned non-null, which avoids
        // needless redraws.
        if (isModified) {
            AppWidgetManager.getInstance(getApplicationContext()).notifyAppWidgetViewDataChanged(widgetId, R.id.widget_view);
        }
    }

}

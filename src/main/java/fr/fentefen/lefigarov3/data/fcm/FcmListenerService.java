/*
 * Turns Firebase Cloud Messaging data messages into Android notifications. onMessageReceived
 * passes the data map and sender to sendNotification. That method classifies the push with
 * definePushType and drops duplicate, stale or disabled pushes, using sets of already-seen keys
 * kept in SharedPreferences. It then builds the notification around the Intent from
 * createPushIntent. One push type number drives the target activity class, the Intent extras, the
 * notification id and channel, and any extra actions, while onNewToken stores a refreshed
 * registration token and hands off to the application.
 */
package fr.fentefen.lefigarov3.data.fcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.fentefen.base.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.BroadcastOtherService;
import fr.fentefen.lefigarov3.data.model.program.BroadcastAlarm;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Service created by the Firebase messaging framework; the callbacks run once per incoming message
 * or token change, and all state kept between calls lives in SharedPreferences rather than in
 * fields.
 */
public class FcmListenerService extends FirebaseMessagingService {

    /**
     * Article dedup keys are built as this prefix + url + "_" + timestamp both when checked and
     * when recorded, so the two spellings must stay identical.
     */
    private static final String ARTICLE_PREFIX = "article_";
	/**
	 * Conversation keys share the push_articles set with article keys; the prefix keeps a convo id
	 * apart from the other key shapes.
	 */
	private static final String CONVO_PREFIX = "convo_";
    private static final String ASTRO_PREFIX = "astro_";
    /**
     * FastDateFormat is immutable and thread-safe, so one static instance serves every message; a
     * push at 14:05 yields "1405".
     */
    private static final FastDateFormat HOUR_FORMAT = FastDateFormat.getInstance("HHmm");
    /**
     * Two-digit day, two-digit month and four-digit year with no separators, eight characters in
     * all.
     */
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("ddMMyyyy");

    /**
     * The framework creates the service through this public no-argument constructor.
     */
    public FcmListenerService() {
    }

    /**
     * Builds the Intent opened when the notification is tapped, or returns null when
     * definePushType yields 0. The activity class name is a package prefix plus
     * CommonsBase.GCM_PUSH_CLASSES[type], resolved by reflection. If that lookup fails the result
     * stays null, and if a later step throws, the partly filled Intent is returned as it is. Each
     * type adds its own action, data URI and extras, and every Intent ends with is_from_push,
     * push_title and url. Being static, it needs only a Context and the data map.
     */
    public static Intent createPushIntent(Context context, Map<String, String> data) {
        Intent intent = null;
        String programId = data.get("programId");
        String convoId = data.get("convoId");
        int type = definePushType(data);
        String message = data.get("message");
        String categoryId = data.get("categoryId");
        String url = data.get("url");
        String uri = data.get("uri");
        String source = data.get("source");
        String typeRanking = data.get("type_ranking");
        String title = data.get("title");
        String matchId = data.get("matchId");
        String mainCompetition = data.get("mainCompetition");
        String competitionId = data.get("competitionId");
        String hasComments = data.get("hasComments");
        // A missing or non-numeric convoId leaves 0, which is then what the conversation branch
        // sends as convo_id.
        long convoLong = 0;
        if (!TextUtils.isEmpty(convoId)) {
            try {
                convoLong = Long.parseLong(convoId);
            } catch (Exception e) {
            }
        }


        // Type 0 means no known or enabled push kind, so no Intent is built.
        if (type != 0) {

            try {
                // The type doubles as an index into GCM_PUSH_CLASSES; Class.forName throws
                // ClassNotFoundException for an unknown name, caught below, leaving intent null.
                intent = new Intent(context, Class.forName("fr.fentefen.lefigarov3.ui.activities." + CommonsBase.GCM_PUSH_CLASSES[type]));

                // Article push: the URL travels as article_url, with articles_from set to 3.
                if (type == 1) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("article_url", url);
                    intent.putExtra("articles_from", 3);
                } else if (type == 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    // The program id becomes a path segment of PROGRAM_APP_URI; type 8 is only
                    // chosen when programId is non-empty.
                    intent.setData(CommonsBase.PROGRAM_APP_URI.buildUpon().appendPath(programId).build());
                    intent.putExtra("programs_from", 3);
                } else if (type == 2) {
                    intent.setAction(Intent.ACTION_VIEW);
                    // The category id becomes a path segment of CATEGORY_APP_URI.
                    intent.setData(CommonsBase.CATEGORY_APP_URI.buildUpon().appendPath(categoryId).build());
                } else if (type == 4) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("gazette_url", url);
                    intent.putExtra("is_from_hp", false);
                } else if (type == 7) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("convo_id", convoLong);
                } else if (type == 5) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("url", url);
                } else if (type == 9) {
                    // A URI push replaces the class-targeted Intent with an implicit ACTION_VIEW
                    // on the uri field, so the activity from GCM_PUSH_CLASSES is not used; the
                    // common extras below still apply.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("url", url);
                } else if (type == 6) {
                    // Match push: no action is set, and the ids and competition name travel as
                    // plain strings.
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("competition", mainCompetition);
                    intent.putExtra("competition_id", competitionId);
                    // Boolean.parseBoolean never throws and returns false for null or any text
                    // other than "true" in any case, so a missing hasComments ends as false, not
                    // the initial true.
                    boolean has_comments = true;
                    try {
                        has_comments = Boolean.parseBoolean(hasComments);
                    } catch (Exception e) {
                    }
                    intent.putExtra("has_comments", has_comments);
                } else if (type == 10) {
                    intent.setAction(Intent.ACTION_VIEW);
                    // Kiosk push: the target comes from the kiosk_deeplink string resource, not
                    // from the payload.
                    intent.setData(Uri.parse(context.getString(R.string.kiosk_deeplink)));
                } else if (type == 3) {
                    // Ranking page: the category is fixed to GraphQLCategories.UNCATEGORIZED and
                    // the push title becomes the label.
                    intent.putExtra("category_id", GraphQLCategories.UNCATEGORIZED);
                    intent.putExtra("label", title);
                    intent.putExtra("url", url);
                    intent.putExtra("type_ranking", typeRanking);
                }

                // Common extras for every type; url is written again here, repeating the same
                // value for types 5, 9 and 3 and adding it for every other type, even when null.
                intent.putExtra("is_from_push", true);
                intent.putExtra("push_title", message);
                intent.putExtra("url", url);
            } catch (Exception e) {
                // whatever intent was built so far is returned
            }
        }

        return intent;
    }

    /**
     * Picks the push kind from which fields are present, testing in a fixed order so the first
     * match wins. The order is categoryId (2), ranking page with url, type_ranking, title,
     * timestamp and format page_v1 (3), url with page_v2 (4), convo with a positive id (7),
     * webview (5), uri (9), article with url (1), match (6), program (8) and push_format kiosk
     * (10). For example {categoryId "12", url "u", format "article"} gives 2, not 1. A type whose
     * GCM_PUSH_CLASSES_AVAILABLE entry is false is demoted to 0.
     */
    private static int definePushType(Map<String, String> data) {
        int type = 0;
        String url = data.get("url");
        String convoId = data.get("convoId");
        String uri = data.get("uri");
        String categoryId = data.get("categoryId");
        String programId = data.get("programId");
        String timestamp = data.get("timestamp");
        String source = data.get("source");
        String typeRanking = data.get("type_ranking");
        String format = data.get("format");
        String push_format = data.get("push_format");
        String title = data.get("title");
        String matchId = data.get("matchId");
        String mainCompetition = data.get("mainCompetition");
        // The convo branch needs this to parse to a value above 0; a non-numeric convoId leaves 0
        // and the push falls through to the later tests.
        long convoLong = 0;
        if (!TextUtils.isEmpty(convoId)) {
            try {
                convoLong = Long.parseLong(convoId);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(categoryId)) {
            type = 2;
        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(typeRanking) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(timestamp)) {
            if (!TextUtils.isEmpty(format) && format.equals("page_v1")) {
                type = 3;
            }
        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(format) && format.equals("page_v2")) {
            type = 4;
        } else if (convoLong > 0 && !TextUtils.isEmpty(format) && format.equals("convo")) {
            type = 7;
        } else if (!TextUtils.isEmpty(format) && format.equals("webview")) {
            // Webview needs only the format; url is not checked here.
            type = 5;
        } else if (!TextUtils.isEmpty(format) && format.equals("uri") && !TextUtils.isEmpty(uri)) {
            type = 9;
        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(format) && format.equals("article")) {
            type = 1;
        } else if (!TextUtils.isEmpty(matchId) && !TextUtils.isEmpty(mainCompetition)) {
            type = 6;
        } else if (!TextUtils.isEmpty(programId)) {
            type = 8;
        } else if (!TextUtils.isEmpty(push_format) && push_format.equals("kiosk")) {
            type = 10;
        }

        // Every result, 0 included, is used as an index, so the array needs an entry for each type
        // from 0 to 10.
        if (!CommonsBase.GCM_PUSH_CLASSES_AVAILABLE[type]) {
            type = 0;
        }

        return type;
    }

    /**
     * Filters, builds and posts one notification. The steps run in order: classify, check
     * duplicates, require a message, check the global notifications setting and drop pushes 480 or
     * more minutes old. It then builds the Intent, picks an id and channel per type, records the
     * dedup key, and attaches extra actions and images. Each rejection is only logged, never
     * reported to the sender.
     */
    private void sendNotification(Map<String, String> data, String from) {
        String convoId = data.get("convoId");
        String message = data.get("message");
        String title = data.get("title");
        String categoryId  = data.get("categoryId");
        String timestamp = data.get("timestamp");
        String url = data.get("url");
        String image = data.get("image");
        String matchId = data.get("matchId");
        String mainCompetition = data.get("mainCompetition");
        String push_source = data.get("push_source");
        String push_format = data.get("push_format");
        String push_id = data.get("push_id");
        String programId = data.get("programId");
        String broadcastId = data.get("broadcastId");
        String startTime = data.get("startTime");
        String endTime = data.get("endTime");

        String appTitle = getString(R.string.push_app_title);
        // The set returned by getStringSet must not be modified, so it is copied before any add;
        // the copy is what gets written back.
        Set<String> articleIds = getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).getStringSet("com.fenbelix.tvmag.fr.data.push_articles", new HashSet<String>());
        articleIds = new HashSet<String>(articleIds);
        Set<String> broadcastIds = getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).getStringSet("com.fenbelix.tvmag.fr.data.push_broadcasts", new HashSet<String>());
        broadcastIds = new HashSet<String>(broadcastIds);
        // Becomes true when program notifications are enabled and the broadcast id is either
        // absent or not yet recorded.
        boolean publish_announce = false;

        if (TextUtils.isEmpty(title)) {
            title = appTitle;
        }

        // With an empty rather than null timestamp, the fallback timestamp.hashCode() id below can
        // be computed without a null check.
        if (timestamp == null) {
            timestamp = "";
        }

        int type = definePushType(data);
        if (!TextUtils.isEmpty(programId) && getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.programs", true)) {
            if (TextUtils.isEmpty(broadcastId) || !broadcastIds.contains(broadcastId)) {
                publish_announce = true;
            }
        }

        UtilsBase.logGCMInfo(this, "Message received: ", message + " " + from);

        // Dedup gate per type: article uses "article_" + url + "_" + timestamp, page_v1 the bare
        // timestamp, page_v2 and webview url + "_" + timestamp, convo "convo_" + convoId, and
        // program the publish_announce flag. Types 2, 6, 9 and 10 always pass, while type 0 fails
        // every test and is logged as a duplicate.
        if ((type == 1 && !articleIds.contains(ARTICLE_PREFIX + url + "_" + timestamp)) || (type == 8 && publish_announce)
				|| (type == 3 && !articleIds.contains(timestamp))
				|| (type == 4 && !articleIds.contains(url + "_" + timestamp))
                || (type == 7 && !articleIds.contains(CONVO_PREFIX + convoId))
                || type == 2 || type == 6 || (type == 5 && !articleIds.contains(url + "_" + timestamp)) || type == 9 || type == 10) {

            if (!TextUtils.isEmpty(message)) {
                // Defaults to now, so a push without a usable timestamp counts as fresh and passes
                // the age check.
                long time = System.currentTimeMillis();
                if (getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications", true)) {
                    if (!TextUtils.isEmpty(timestamp)) {
                        try {
                            // Payload times are in seconds; multiplying by 1000 gives
                            // milliseconds, e.g. 90 becomes 90000.
                            time = Long.parseLong(timestamp) * 1000;
                        } catch (Exception ex) {
                        }
                    }

                    // Start and end stay 0 when absent or unparsable, which makes the later
                    // future-time tests false and so suppresses the alarm action and the date
                    // prefix.
                    long startTimeMillis = 0L;
                    if (!TextUtils.isEmpty(startTime)) {
                        try {
                            startTimeMillis = Long.parseLong(startTime) * 1000;
                        } catch (Exception ex) {
                        }
                    }

                    long endTimeMillis = 0L;
                    if (!TextUtils.isEmpty(endTime)) {
                        try {
                            endTimeMillis = Long.parseLong(endTime) * 1000;
                        } catch (Exception ex) {
                        }
                    }

                    // Age in whole minutes; a timestamp in the future gives a negative value and
                    // always passes.
                    long minsAppart = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time);

                    // 8 * 4 * 15 is 480 minutes, eight hours: a push from 7 hours 59 minutes ago
                    // is shown, one from 9 hours ago (540) is logged and dropped.
                    if (minsAppart < 8 * 4 * 15) {
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                        Intent pushIntent = createPushIntent(this, data);
                        // A null Intent, from type 0 or a failed class lookup, ends processing
                        // here without any log entry.
                        if (pushIntent != null) {


                            // Channel label passed to the activity: the topic name when from is a
                            // topic, e.g. "/topics/news" becomes "news", otherwise the raw sender.
                            // It is "Interne" when from is empty or equals the fixed sender
                            // string.
                            String channelName = "Interne";
                            if (!TextUtils.isEmpty(from) && !from.equals("FCM_SENDER_ID_PLACEHOLDER")) {
                                channelName = from;
                                if (channelName.startsWith("/topics/")) {
                                    channelName = channelName.substring("/topics/".length());
                                }
                            }

                            pushIntent.putExtra("push_channel_name", channelName);

                            if (!TextUtils.isEmpty(push_format) && !TextUtils.isEmpty(push_source) && !TextUtils.isEmpty(push_id)) {
                                // Joined as id_source_format, e.g. "42_web_breaking", only when
                                // all three parts are present; the separate extras below are set
                                // regardless and may be null.
                                pushIntent.putExtra("push_info", push_id + "_" + push_source + "_" + push_format);
                            }

                            pushIntent.putExtra("push_source", push_source);
                            pushIntent.putExtra("push_id", push_id);
                            pushIntent.putExtra("push_format", push_format);

                            if (!TextUtils.isEmpty(timestamp)) {
                                long timestampLong = 0;
                                try {
                                    timestampLong = Long.parseLong(timestamp) * 1000;
                                } catch (Exception ex) {

                                }

                                if (timestampLong > 0) {
                                    // Both strings use the device's default time zone.
                                    pushIntent.putExtra("push_hour", HOUR_FORMAT.format(new Date(timestampLong)));
                                    pushIntent.putExtra("push_date", DATE_FORMAT.format(new Date(timestampLong)));
                                }
                            }

                            // the alarm keeps the message without the broadcast date prefix
                            String alarmMessage = message;
                            // id is both the notification id and the PendingIntent request code,
                            // so a second push with the same key replaces the first notification
                            // instead of adding another.
                            int id;
                            String notificationChannelName = "news_channel_notifications";

                            if (type == 1) {
                                id = (url).hashCode();
                                // In debug builds the article key is not recorded, so the same
                                // article push can be shown again.
                                if (!CommonsBase.DEBUG) {
                                    articleIds.add(ARTICLE_PREFIX + url + "_" + timestamp);
                                    getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putStringSet("com.fenbelix.tvmag.fr.data.push_articles", articleIds).apply();
                                }
                            } else if (type == 8) {
                                // Program pushes use their own channel and are keyed by program,
                                // so a newer broadcast of the same program replaces its earlier
                                // notification.
                                id = programId.hashCode();
                                notificationChannelName = "broadcast_channel_notifications";

                                if (!TextUtils.isEmpty(broadcastId)) {
                                    broadcastIds.add(broadcastId);
                                    // commit() writes synchronously, unlike the apply() calls used
                                    // for the other keys.
                                    getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putStringSet("com.fenbelix.tvmag.fr.data.push_broadcasts", broadcastIds).commit();

                                    // A future broadcast has its formatted start time prepended to
                                    // the shown text, while alarmMessage keeps the plain text for
                                    // the alarm payload.
                                    if (startTimeMillis > System.currentTimeMillis()) {
                                        message = UtilsBase.getBroadcastFormattedDate(startTimeMillis) + " " + message;
                                    }
                                }
                            } else if (type == 2) {
                                id = categoryId.hashCode();
                            } else if (type == 4) {
                                id = url.hashCode();
                                if (!CommonsBase.DEBUG) {
                                    articleIds.add(url + "_" + timestamp);
                                    getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putStringSet("com.fenbelix.tvmag.fr.data.push_articles", articleIds).apply();
                                }
                            } else if (type == 7) {
                                id = convoId.hashCode();
                                if (!CommonsBase.DEBUG) {
                                    articleIds.add(CONVO_PREFIX + convoId);
                                    getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putStringSet("com.fenbelix.tvmag.fr.data.push_articles", articleIds).apply();
                                }
                            } else if (type == 5) {
                                id = url.hashCode();
                                if (!CommonsBase.DEBUG) {
                                    articleIds.add(url + "_" + timestamp);
                                    getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putStringSet("com.fenbelix.tvmag.fr.data.push_articles", articleIds).apply();
                                }
                            } else if (type == 6) {
                                // Matches use their own channel and are keyed by competition and
                                // match, so updates for one match replace each other.
                                id = (mainCompetition + "_" + matchId).hashCode();
                                notificationChannelName = "match_channel_notifications";
                            } else {
                                // Types 3, 9 and 10 land here. The bare timestamp becomes both the
                                // id and the recorded key, even in debug builds. For type 3 this
                                // is the key the dedup check reads; for 9 and 10 it is only added
                                // to the set.
                                id = timestamp.hashCode();
                                articleIds.add(timestamp);
                                getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putStringSet("com.fenbelix.tvmag.fr.data.push_articles", articleIds).apply();
                            }

                            // Shifts negative hash codes into the positive range, e.g. -5 becomes
                            // 2147483642.
                            if (id < 0) {
                                id += Integer.MAX_VALUE;
                            }

                            // FLAG_IMMUTABLE keeps the receiver from altering the Intent's extras
                            // when the notification is tapped.
                            PendingIntent contentIntent = PendingIntent.getActivity(this, id, pushIntent, PendingIntent.FLAG_IMMUTABLE);

                            // This BigTextStyle is the default expanded look; the image branch
                            // below may replace it with BigPictureStyle.
                            NotificationCompat.Builder notificationBuilder =
                                    new NotificationCompat.Builder(this, notificationChannelName)
                                            .setSmallIcon(R.drawable.notification_icon)
                                            .setContentTitle(title)
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(message))
                                            .setContentText(message)
                                            .setAutoCancel(true)
                                            .setContentIntent(contentIntent)
                                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                                            .setColor(UtilsBase.getColor(getResources(), R.color.notification_color));

                            // From Android O onward the channel decides lights, vibration and
                            // sound, so these per-notification settings are only applied on older
                            // devices.
                            if (!UtilsBase.hasOreo()) {
                                notificationBuilder.setLights(UtilsBase.getColor(getResources(), R.color.notification_lights_color), 1000, 1000);
                                if (getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.vibration", true)) {
                                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                                } else {
                                    // A one-element pattern of 0 replaces the default vibration,
                                    // so the device does not vibrate.
                                    notificationBuilder.setVibrate(new long[]{0

                                    });
                                }

                                // Sound plays only from 06:00 up to but excluding 22:00 local
                                // time, and only with the sound setting on; otherwise no sound is
                                // set and none plays.
                                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 6
                                        && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 22
                                        && getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.sound", true)) {
                                    notificationBuilder.setSound(Uri.parse("android.resource://com.fenbelix.tvmag.fr/" + R.raw.har));
                                }
                            }

                            // Stays null unless an article or program push builds a favourites
                            // action.
                            PendingIntent addPendingIntent = null;

                            if (type == 1) {
                                try {
                                    Intent addIntent = new Intent(getApplicationContext(), ArticleDatabaseService.class);

                                    // ArticleDatabaseService reads the operation code from
                                    // EXTRA_TEXT and receives the article url alongside it.
                                    addIntent.putExtra(Intent.EXTRA_TEXT, 30);
                                    addIntent.putExtra("url", url);

                                    addPendingIntent = PendingIntent.getService(this, id, addIntent, PendingIntent.FLAG_IMMUTABLE);
                                } catch (Exception ex) {
                                }
                            } else if (type == 8) {
                                try {
                                    Intent addIntent = new Intent(getApplicationContext(), BroadcastDownloadService.class);

                                    addIntent.putExtra(Intent.EXTRA_TEXT, 4);
                                    // A non-numeric programId throws here; the catch leaves
                                    // addPendingIntent null, so no favourites action is shown.
                                    addIntent.putExtra("program_id", Long.parseLong(programId));
                                    addIntent.putExtra("is_favourite", true);

                                    addPendingIntent = PendingIntent.getService(this, id, addIntent, PendingIntent.FLAG_IMMUTABLE);
                                } catch (Exception ex) {
                                }
                            }

                            // The same action is added to the phone notification and, through
                            // WearableExtender, to wearables.
                            if (addPendingIntent != null) {
                                NotificationCompat.Action action =
                                        new NotificationCompat.Action.Builder(R.drawable.favourites,
                                                getString(R.string.favorites), addPendingIntent)
                                                .build();

                                notificationBuilder.addAction(action);

                                NotificationCompat.WearableExtender wearableExtender =
                                        new NotificationCompat.WearableExtender()
                                                .addAction(action);

                                notificationBuilder.extend(wearableExtender);
                            }

                            // The alarm action needs a program push whose start and end both lie
                            // in the future, plus a broadcast id. When it is offered, the share
                            // action is not, since the two branches exclude each other.
                            if (type == 8 && System.currentTimeMillis() < startTimeMillis && System.currentTimeMillis() < endTimeMillis && !TextUtils.isEmpty(broadcastId)) {
                                try {
                                    Intent addIntent2 = new Intent(this, BroadcastOtherService.class);

                                    addIntent2.putExtra(Intent.EXTRA_TEXT, 4);
                                    addIntent2.putExtra("broadcast_id", Long.parseLong(broadcastId));

                                    // The alarm payload is serialized to JSON with the shared Gson
                                    // instance from the undated message; a non-numeric broadcastId
                                    // or programId aborts this block and no alarm action appears.
                                    String data_alarm = CommonsLowerBase.sGson.toJson(new BroadcastAlarm(alarmMessage, image, startTimeMillis, endTimeMillis, Long.parseLong(programId)));

                                    addIntent2.putExtra("data", data_alarm);

                                    // Uses id again as request code, but the Intent targets a
                                    // different service, so it stays distinct from the favourites
                                    // PendingIntent.
                                    PendingIntent addPendingIntent2 = PendingIntent.getService(this, id, addIntent2, PendingIntent.FLAG_IMMUTABLE);
                                    NotificationCompat.Action action2 =
                                            new NotificationCompat.Action.Builder(R.drawable.alarm_grey_light,
                                                    getString(R.string.alarm), addPendingIntent2).build();

                                    notificationBuilder.addAction(action2);

                                    NotificationCompat.WearableExtender wearableExtender2 =
                                            new NotificationCompat.WearableExtender()
                                                    .addAction(action2);

                                    notificationBuilder.extend(wearableExtender2);
                                } catch (Exception ex) {
                                }
                            } else if (!TextUtils.isEmpty(url)) {
                                // Any other push with a url gets a share action whose chooser
                                // carries the message text and the url.
                                notificationBuilder.addAction(R.drawable.sharenotification, getString(R.string.share),
                                        PendingIntent.getActivity(this, id, Intent.createChooser(UtilsBase.buildSimpleShareIntent(message, url), getString(R.string.share_push_text)), PendingIntent.FLAG_IMMUTABLE));
                            }

                            if (!TextUtils.isEmpty(image)) {
                                // Images are cached in the app-private "push" directory, and
                                // removeFiles(dir, 7) prunes it before each new download.
                                File dir = getApplicationContext().getDir("push", Context.MODE_PRIVATE);
                                UtilsLowerBase.removeFiles(dir, 7);

                                // The large icon is a square of push_icon_size; a non-null result
                                // from downloadAndSaveImage counts as success, and the saved file
                                // is then decoded from disk.
                                int imageSize = (int) getResources().getDimension(R.dimen.push_icon_size);
                                File largeImageFile = new File(dir, URLUtil.guessFileName(image, null, null));

                                if (UtilsBase.downloadAndSaveImage(UtilsBase.buildImageUrl(image, imageSize, imageSize, true, false), largeImageFile, false) != null) {
                                    notificationBuilder.setLargeIcon(BitmapFactory.decodeFile(largeImageFile.getAbsolutePath()));
                                }

                                // Skipped when the user turned notification images off. The big
                                // picture is 70% of the normalized screen width at a 1.78 ratio,
                                // e.g. 1000 gives 700 by 393.
                                if (UtilsBase.hasJellyBean() && !getApplicationContext().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.image_disabled", false)) {
                                    int bigPictureWidth = (int) (UtilsBase.getNormalizedSize(UtilsBase.getScreenWidth(getApplicationContext())) * 0.7f);
                                    // The "_big" suffix keeps the two sizes of one image from
                                    // overwriting each other.
                                    File bigImageFile = new File(dir, URLUtil.guessFileName(image, null, null) + "_big");

                                    if (UtilsBase.downloadAndSaveImage(UtilsBase.buildImageUrl(image, bigPictureWidth, (int)(bigPictureWidth / 1.78f), false, true), bigImageFile, false) != null) {
                                        Bitmap b = BitmapFactory.decodeFile(bigImageFile.getAbsolutePath());

                                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                                                .bigPicture(b);

                                        style.setBigContentTitle(title);
                                        style.setSummaryText(message);

                                        // Replaces the text style; if the download fails, the
                                        // BigTextStyle from the builder stays.
                                        notificationBuilder.setStyle(style);
                                    }
                                }
                            } else {
                                // Without an image the style is rebuilt so the expanded view also
                                // carries the title.
                                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                                        .setBigContentTitle(title)
                                        .bigText(message));
                            }

                            // Posting with an id that is already shown replaces that notification
                            // in place.
                            notificationManager.notify(id, notificationBuilder.build());

                            UtilsBase.logGCMInfo(this, "Message posted: " + url, message);
                        }
                    } else {
                        UtilsBase.logGCMInfo(this, "Message not posted due to timestamp: " + url, message);
                    }
                } else {
                    UtilsBase.logGCMInfo(this, "Message not posted due to disabled pushes: " + url, message);
                }
            } else {
                UtilsBase.logGCMInfo(this, "Message not posted due to missing required fields: ", message);
            }
        } else {
            UtilsBase.logGCMInfo(this, "Message not posted due to duplicate articleId: ", url);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A null message, or notifications disabled for the app at system level, means nothing is
        // processed or logged.
        if (message != null && UtilsBase.areSystemNotificationEnabled(getApplicationContext())) {
            message.getData();
            sendNotification(message.getData(), message.getFrom());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The new token is saved, and the stored version is set to Integer.MIN_VALUE, in a single
        // apply().
        getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit()
                .putString("com.fenbelix.tvmag.fr.data.token", token)
                .putInt("com.fenbelix.tvmag.fr.data.version", Integer.MIN_VALUE).apply();

        // initFcm runs only when the Application implements LeFenbelixApplicationInterface;
        // otherwise the token is just stored.
        if (getApplication() instanceof LeFenbelixApplicationInterface) {
            ((LeFenbelixApplicationInterface) getApplication()).initFcm();
        }
    }
}

/*
 * Schedules program reminders and posts their notifications from a SharedPreferences store in
 * which each key is a broadcast id and each value is a BroadcastAlarm serialized as JSON. The
 * static entry points put an action code and arguments into an Intent and enqueue it, and
 * onHandleWork reads the code back on the worker thread and dispatches to the matching private
 * method. Scheduling sets an AlarmManager wake-up aimed at BroadcastBackgroundUpdateReceiver ten
 * minutes before the start time. showAlarm posts the notification and then deletes the stored
 * entry, so each stored alarm is posted at most once.
 */
package fr.fentefen.lefigarov3.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.model.program.BroadcastAlarm;
import fr.fentefen.lefigarov3.ui.activities.SingleProgramActivity;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BroadcastOtherService extends JobIntentService {
    public static final int DEFAULT_ACTION = 0;

    /**
     * Action codes travel in Intent.EXTRA_TEXT. Every entry point also passes the value 1 as the
     * job id to enqueueWork, so all work for this service is queued under one id.
     */
    private static final int SETUP_ALL_ALARMS = 1;
    private static final int SETUP_ALARM = 2;
    private static final int SHOW_ALARM = 3;
    private static final int SETUP_ALARM_FROM_PUSH = 4;

    public BroadcastOtherService() {
        super();
    }

    private static final String TAG = "BroadcastOtherService";

    /**
     * The entry for id must already be in the alarm preferences, because the worker only reads it
     * and does nothing when it is absent.
     */
    public static void setupAlarm(Context context, long id) {
        Intent intent = new Intent(context, BroadcastOtherService.class);
        intent.putExtra(Intent.EXTRA_TEXT, SETUP_ALARM);
        intent.putExtra("broadcast_id", id);
        enqueueWork(context, BroadcastOtherService.class, SETUP_ALL_ALARMS, intent);
    }

    /**
     * Stores push as the JSON for id and then schedules it, so callers do not write the
     * preferences themselves.
     */
    public static void setupAlarmFromPush(Context context, long id, String push) {
        Intent intent = new Intent(context, BroadcastOtherService.class);
        intent.putExtra(Intent.EXTRA_TEXT, SETUP_ALARM_FROM_PUSH);
        intent.putExtra("broadcast_id", id);
        intent.putExtra("data", push);
        enqueueWork(context, BroadcastOtherService.class, SETUP_ALL_ALARMS, intent);
    }

    /**
     * With cancelAllAlarms true, each stored alarm is cancelled and its entry deleted instead of
     * being set again.
     */
    public static void setupAllAlarms(Context context, boolean cancelAllAlarms) {
        Intent intent = new Intent(context, BroadcastOtherService.class);
        intent.putExtra(Intent.EXTRA_TEXT, SETUP_ALL_ALARMS);
        intent.putExtra("cancel_all_alarms", cancelAllAlarms);
        enqueueWork(context, BroadcastOtherService.class, SETUP_ALL_ALARMS, intent);
    }

    public static void showAlarm(Context context, long id) {
        Intent intent = new Intent(context, BroadcastOtherService.class);
        intent.putExtra(Intent.EXTRA_TEXT, SHOW_ALARM);
        intent.putExtra("broadcast_id", id);
        enqueueWork(context, BroadcastOtherService.class, SETUP_ALL_ALARMS, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing action code yields DEFAULT_ACTION, which falls to the default branch like any
        // unknown code.
        int action = intent.getIntExtra(Intent.EXTRA_TEXT, DEFAULT_ACTION);

        switch (action) {
            case SETUP_ALL_ALARMS:
                setupAllAlarms(intent.getBooleanExtra("cancel_all_alarms", false));
                break;
            case SETUP_ALARM:
                setupAlarm(intent.getLongExtra("broadcast_id", 0), false);
                break;
            case SHOW_ALARM:
                showAlarm(intent.getLongExtra("broadcast_id", 0));
                break;
            case SETUP_ALARM_FROM_PUSH:
                setupAlarmFromPush(intent.getLongExtra("broadcast_id", 0), intent.getStringExtra("data"));
                break;
            default:
                // Unknown codes throw only in debug builds; release builds ignore them.
                if (CommonsBase.DEBUG) {
                    throw new UnsupportedOperationException("OtherService hasn't recognized: " + action);
                }
        }
    }

    /**
     * Sets the alarm for one id again or clears it. With cancelAllAlarms true the entry is
     * deleted; otherwise an entry still inside its window is scheduled and an expired one is
     * deleted.
     */
    private void setupAlarm(long id, boolean cancelAllAlarms) {
        SharedPreferences sp = getSharedPreferences("com.fenbelix.tvmag.fr.program_alarms", MODE_PRIVATE);
        Intent intent = new Intent(this, BroadcastBackgroundUpdateReceiver.class);
        intent.putExtra(Intent.EXTRA_TEXT, 2);
        intent.putExtra("broadcast_id", id);
        // The request code is the id cast to int, and the receiver intent is rebuilt the same way
        // on each call, so the cancel below matches the PendingIntent made earlier for the same
        // id.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, (int) id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancel existed one for recreation
        am.cancel(pIntent);

        // The cancel above has already run, so this branch leaves no pending alarm and no stored
        // entry for id.
        if (cancelAllAlarms) {
            sp.edit().remove(String.valueOf(id)).commit();
            return;
        }

        if (!TextUtils.isEmpty(sp.getString(String.valueOf(id), ""))) {
            BroadcastAlarm broadcastAlarm = CommonsLowerBase.sGson.fromJson(sp.getString(String.valueOf(id), ""), BroadcastAlarm.class);

            // The entry stays live until ten minutes after the start. For a start at 20:00 the
            // alarm is set for 19:50, and the entry is deleted only at 20:10 or later. Between
            // 19:50 and 20:10 the trigger time is already past, and AlarmManager fires such an
            // alarm at once.
            if (System.currentTimeMillis() < broadcastAlarm.getStartTime() + TimeUnit.MINUTES.toMillis(10)) {
                am.set(AlarmManager.RTC_WAKEUP, broadcastAlarm.getStartTime() - TimeUnit.MINUTES.toMillis(10), pIntent);
            } else {
                sp.edit().remove(String.valueOf(id)).commit();
            }
        }
    }

    /**
     * Hands every key in the alarm preferences to setupAlarm. Keys are parsed as long, so each
     * must be a decimal id.
     */
    private void setupAllAlarms(boolean cancelAllAlarms) {
        SharedPreferences sp = getSharedPreferences("com.fenbelix.tvmag.fr.program_alarms", MODE_PRIVATE);
        if (sp.getAll() != null) {
            for (String id : sp.getAll().keySet()) {
                setupAlarm(Long.parseLong(id), cancelAllAlarms);
            }
        }
    }

    /**
     * Posts the reminder only if the entry exists and the current time is before the start plus
     * ten minutes. The entry is deleted whether or not the reminder was posted.
     */
    private void showAlarm(long idL) {
        SharedPreferences sp = getSharedPreferences("com.fenbelix.tvmag.fr.program_alarms", MODE_PRIVATE);

        if (!TextUtils.isEmpty(sp.getString(String.valueOf(idL), ""))) {
            BroadcastAlarm broadcastAlarm = CommonsLowerBase.sGson.fromJson(sp.getString(String.valueOf(idL), ""), BroadcastAlarm.class);

            if (System.currentTimeMillis() < broadcastAlarm.getStartTime() + TimeUnit.MINUTES.toMillis(10)) {
                NotificationManagerCompat nm = NotificationManagerCompat.from(this);
                Intent notificationIntent;

                // A nonzero program id opens that program's page through a URI with the id
                // appended. Zero falls back to the app's launch intent.
                if (broadcastAlarm.getProgramId() != 0) {
                    notificationIntent = new Intent(this, SingleProgramActivity.class);
                    notificationIntent.setAction(Intent.ACTION_VIEW);
                    notificationIntent.setData(CommonsBase.PROGRAM_APP_URI.buildUpon().appendPath(String.valueOf(broadcastAlarm.getProgramId())).build());
                    notificationIntent.putExtra("push_title", broadcastAlarm.getTitle());
                    notificationIntent.putExtra("programs_from", 9);
                } else {
                    notificationIntent = getPackageManager().getLaunchIntentForPackage("com.fenbelix.tvmag.fr");
                }

                String notificationText = getString(R.string.notification_alarm_message, new Object[]{broadcastAlarm.getTitle(), CommonsBase.BASIC_PROGRAM_FORMAT.format(new Date(broadcastAlarm.getStartTime())), CommonsBase.BASIC_PROGRAM_FORMAT.format(new Date(broadcastAlarm.getEndTime()))});
                String imageUrl = broadcastAlarm.getImageUrl();
                // The notification id combines the broadcast and program ids; for example,
                // broadcast 42 with program 7 hashes the string "42_7". The same value is the
                // PendingIntent request code, so separate reminders keep separate intents.
                int id = (idL + "_" + broadcastAlarm.getProgramId()).hashCode();

                PendingIntent pIntent = PendingIntent.getActivity(this, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "broadcast_channel_notifications")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notificationText))
                        .setContentText(notificationText)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setColor(UtilsBase.getColor(getResources(), R.color.red));
                // Lights, vibration and sound are set on the notification only before Oreo,
                // because from Oreo on the channel settings govern them.
                if (!UtilsBase.hasOreo()) {
                    mBuilder.setLights(UtilsBase.getColor(getResources(), fr.fentefen.base.R.color.notification_lights_color), 1000, 1000);
                    if (getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.vibration", true)) {
                        mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    } else {
                        mBuilder.setVibrate(new long[]{0});
                    }
                    // Sound plays only from 06:00 up to 21:59, and only when the sound setting,
                    // which defaults to true, is on.
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 6 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 22) {
                        if (getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.settings.notifications.sound", true)) {
                            mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://com.fenbelix.tvmag.fr/" + R.raw.har));
                        }
                    }
                }

                // Without an image URL or a network connection, the notification keeps a text-only
                // expanded style.
                if (TextUtils.isEmpty(imageUrl) || !UtilsBase.isNetworkAvailable(this)) {
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(getString(R.string.main_app_title))
                            .bigText(notificationText));
                } else {
                    File pushDir = getApplicationContext().getDir("push", MODE_PRIVATE);
                    UtilsLowerBase.removeFiles(pushDir, 7);

                    int iconSize = (int) getResources().getDimension(R.dimen.push_icon_size);
                    // The file name is guessed from the URL, so reminders that share an image URL
                    // write to the same file.
                    File out = new File(pushDir, URLUtil.guessFileName(imageUrl, null, null));
                    // The large icon is set only when the download returns non-null; a failed
                    // download leaves the notification without one.
                    if (UtilsBase.downloadAndSaveImage(UtilsBase.buildImageUrl(imageUrl,
                            iconSize, iconSize, true, false), out) != null) {
                        mBuilder.setLargeIcon(BitmapFactory.decodeFile(out.getAbsolutePath()));
                    }

                    // A second, screen-wide copy is saved under the same name plus _big. If it
                    // downloads, it replaces the text style with a picture style whose summary is
                    // the reminder text.
                    if (UtilsBase.hasJellyBean()) {
                        int width = UtilsBase.getScreenWidth(getApplicationContext());
                        File outWide = new File(pushDir, URLUtil.guessFileName(imageUrl, null, null) + "_big");
                        if (UtilsBase.downloadAndSaveImage(UtilsBase.buildImageUrl(imageUrl,
                                width, 0, false, true), outWide) != null) {
                            Bitmap pictureWide = BitmapFactory.decodeFile(outWide.getAbsolutePath());
                            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle()
                                    .bigPicture(pictureWide);
                            notiStyle.setBigContentTitle(getString(R.string.main_app_title));
                            notiStyle.setSummaryText(notificationText);
                            mBuilder.setStyle(notiStyle);
                        }
                    }
                }

                nm.notify(id, mBuilder.build());
            }
            // Because the entry is removed in every case, a late or repeated trigger finds nothing
            // and does nothing.
            sp.edit().remove(String.valueOf(idL)).commit();
        }
    }

    /**
     * Any earlier entry for id is overwritten. The payload must be BroadcastAlarm JSON for
     * setupAlarm to read it.
     */
    private void setupAlarmFromPush(long id, String data) {
        UtilsBase.showToast(this, 8);
        getSharedPreferences("com.fenbelix.tvmag.fr.program_alarms", MODE_PRIVATE).edit().putString(String.valueOf(id), data).commit();
        setupAlarm(id, false);
    }
}

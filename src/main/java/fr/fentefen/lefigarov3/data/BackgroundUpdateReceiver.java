/*
 * Schedules the app's background sync jobs, alarms and notification channels, and reschedules both
 * widget jobs when a broadcast asks for a widget update. onReceive acts only when the intent's int
 * extra under Intent.EXTRA_TEXT equals BROADCAST_WIDGET_UPDATE.
 */
package fr.fentefen.lefigarov3.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.fentefen.lefigarov3.data.scheduler.HotTagsSyncJob;
import fr.fentefen.lefigarov3.data.scheduler.UpdateBroadcastWidgetSyncJob;
import fr.fentefen.lefigarov3.data.scheduler.UpdateWidgetSyncJob;
import fr.fentefen.lefigarov3.data.scheduler.WeeklyNewsSyncJob;
import fr.fentefen.lefigarov3.utils.UtilsBase;

/**
 * A {@link BroadcastReceiver} that reschedules the widget update jobs when asked for a widget update.
 */
public class BackgroundUpdateReceiver extends BroadcastReceiver {
    /**
     * Compared with the Intent.EXTRA_TEXT int, whose default of -1 for a missing extra never
     * matches.
     */
    static final public int BROADCAST_WIDGET_UPDATE = 2;

    /**
     * Sets up the widget jobs, both channel groups, the weekly news job and every alarm, passing
     * false to BroadcastOtherService.
     */
    public static void setupUpdate(Context context) {
        setupWidgetUpdate(context);
        UtilsBase.setupNotificationsChannels(context);
        UtilsBase.setupBroadcastNotificationsChannels(context);
        WeeklyNewsSyncJob.scheduleJob(context);
        BroadcastOtherService.setupAllAlarms(context, false);
    }

    public static void setupWidgetUpdate(Context context) {
        UpdateWidgetSyncJob.scheduleJob(context);
        UpdateBroadcastWidgetSyncJob.scheduleJob(context);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra(Intent.EXTRA_TEXT, -1);

        if (type == BROADCAST_WIDGET_UPDATE) {
            UpdateWidgetSyncJob.scheduleJob(context);
            UpdateBroadcastWidgetSyncJob.scheduleJob(context);
        }
    }

    /**
     * Not called by setupUpdate; hot tags sync is scheduled only when a caller invokes this, and
     * it needs no Context.
     */
    public static void setupTagsUpdate() {
        HotTagsSyncJob.scheduleJob();

    }
}

/*
 * Builds home-screen program widgets for subclasses that choose the layout and the widget type.
 * Each update binds the list to WidgetProgramsService, wires two tab buttons that broadcast back
 * to this provider class, and sets a row-click template that opens ProgramSlidesActivity. A tab
 * click highlights its background with a partial update, stores the period in shared preferences
 * and notifies the widget content URI. onUpdate reads that stored period, so a full rebuild keeps
 * the chosen tab.
 */
package fr.fentefen.lefigarov3.data.widget.programs;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.scheduler.UpdateBroadcastWidgetSyncJob;
import fr.fentefen.lefigarov3.ui.activities.ProgramSlidesActivity;

public abstract class WidgetProgramsProvider extends AppWidgetProvider {

    private static final String FIRST_PART_ACTION = "com.fenbelix.tvmag.fr.FIRST_PART";
    private static final String SECOND_PART_ACTION = "com.fenbelix.tvmag.fr.SECOND_PART";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // onEnabled runs when the first instance of this provider is placed, so the job is
        // scheduled once rather than once per widget.
        UpdateBroadcastWidgetSyncJob.scheduleJob(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(FIRST_PART_ACTION) || action.equals(SECOND_PART_ACTION)) {
            int widgetPeriod = 1;
            if (action.equals(FIRST_PART_ACTION)) {
                widgetPeriod = 1;
            } else {
                widgetPeriod = 2;
            }
            // These views set only the two backgrounds, and partiallyUpdateAppWidget merges them
            // into the current widget, so the adapter and click bindings stay in place.
            RemoteViews partialRemoteViews = new RemoteViews("com.fenbelix.tvmag.fr", getWidgetLayout());

            int visibility = View.GONE;
            if (widgetPeriod == 1) {
                visibility = View.VISIBLE;
            }

            partialRemoteViews.setViewVisibility(R.id.widget_evening_1st_part_background, visibility);

            visibility = (widgetPeriod == 2) ? View.VISIBLE : View.GONE;
            partialRemoteViews.setViewVisibility(R.id.widget_evening_2nd_part_background, visibility);

            SharedPreferences prefs = context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
            // commit writes synchronously, and onUpdate reads this key back so that later full
            // rebuilds keep the chosen tab.
            prefs.edit().putInt("com.fenbelix.tvmag.fr.settings.notifications.widget_period", widgetPeriod).commit();


            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0), partialRemoteViews);

            // Notifies observers of the today-widget URI, which the service's CursorLoader
            // queries, so the list can reload.
            context.getContentResolver().notifyChange(BroadcastDatabaseContract.BroadcastEntry.CONTENT_URI_TODAY_WIDGET, null);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, WidgetProgramsService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("widget_type", getWidgetType());
            // Intent equality ignores extras, so the intent is serialised into its own data URI.
            // Each widget id then gives a distinct intent and gets its own service factory instead
            // of sharing one.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews remoteViews = new RemoteViews("com.fenbelix.tvmag.fr", getWidgetLayout());
            remoteViews.setRemoteAdapter(R.id.widget_view, intent);

            // getClass() targets the concrete subclass, so the tab broadcast returns to the same
            // provider that built this widget.
            Intent partIntent = new Intent(context, getClass());
            partIntent.setAction(FIRST_PART_ACTION);
            partIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Both tab intents use the widget id as request code. Their different actions keep
            // them separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the id extra.
            PendingIntent pendingintent = PendingIntent.getBroadcast(context, appWidgetId, partIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_evening_1st_part, pendingintent);
            Intent partIntent2 = new Intent(context, getClass());
            partIntent2.setAction(SECOND_PART_ACTION);
            partIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent pendingintent2 = PendingIntent.getBroadcast(context, appWidgetId, partIntent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_evening_2nd_part, pendingintent2);


            Intent clickIntent = new Intent(context, ProgramSlidesActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The template must be mutable so that each row's fill-in intent from getViewAt can
            // add its extras. One fixed request code serves every widget because the template
            // carries no per-widget data.
            PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, 195, clickIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.widget_view, clickPendingIntentTemplate);


            SharedPreferences prefs = context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
            // With no tab chosen yet this defaults to period 1, so the first tab starts
            // highlighted.
            int mWidgetPeriod = prefs.getInt("com.fenbelix.tvmag.fr.settings.notifications.widget_period", 1);

            int visibility = View.GONE;
            if (mWidgetPeriod == 1) {
                visibility = View.VISIBLE;
            }

            remoteViews.setViewVisibility(R.id.widget_evening_1st_part_background, visibility);

            visibility = (mWidgetPeriod == 2) ? View.VISIBLE : View.GONE;
            remoteViews.setViewVisibility(R.id.widget_evening_2nd_part_background, visibility);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }


    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    public abstract int getWidgetLayout();

    public abstract int getWidgetType();
}

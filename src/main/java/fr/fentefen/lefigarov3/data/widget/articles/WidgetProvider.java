/*
 * Base app widget provider that builds each widget's RemoteViews from a subclass's layout and
 * type. In onUpdate, each widget id gets a collection adapter backed by WidgetService and a click
 * template that opens ArticleActivity. Type-1 widgets also get a refresh button and a category
 * label. A process-wide receiver rewrites that label when a "widget.category.changed" local
 * broadcast arrives. onEnabled schedules the periodic sync job, and onDeleted drops the shared
 * receiver so a later onUpdate registers a new one.
 */
package fr.fentefen.lefigarov3.data.widget.articles;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.BackgroundUpdateReceiver;
import fr.fentefen.lefigarov3.data.scheduler.UpdateWidgetSyncJob;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.utils.Utils;

public abstract class WidgetProvider extends AppWidgetProvider {
    /**
     * Static because a fresh provider instance handles each broadcast; it keeps a single
     * category-change receiver alive across them, and null means none is registered.
     */
    private static BroadcastReceiver sChangeReceiver = null;

    public abstract int getWidgetLayout();
    public abstract int getWidgetType();

    /**
     * Unregisters the shared receiver and clears the field so the next onUpdate for a type-1
     * widget builds and registers it again.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (sChangeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(sChangeReceiver);
            sChangeReceiver = null;
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Schedules the background sync job when the first widget of this provider is placed.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        UpdateWidgetSyncJob.scheduleJob(context);
    }

    /**
     * Rebuilds and pushes the full RemoteViews for every id in appWidgetIds, all showing the same
     * stored widget category.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        long categoryId = Utils.getWidgetCategory(context);
        for (int appWidgetId : appWidgetIds) {
            Intent serviceIntent = new Intent(context, WidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            serviceIntent.putExtra("widget_type", getWidgetType());
            // Intent.filterEquals ignores extras, so encoding the whole intent, extras included,
            // into its data URI makes each widget id's intent distinct and gives each widget its
            // own RemoteViewsFactory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews("com.fenbelix.tvmag.fr", getWidgetLayout());
            views.setRemoteAdapter(R.id.widget_view, serviceIntent);
            // The refresh button, category label and change receiver exist only for type 1, the
            // value WidgetList returns.
            if (getWidgetType() == 1) {
                Intent updateIntent = new Intent(context, BackgroundUpdateReceiver.class);
                updateIntent.putExtra(Intent.EXTRA_TEXT, 2);
                // Request code 2 and FLAG_UPDATE_CURRENT give every widget one shared refresh
                // PendingIntent, whose extra asks the receiver for update kind 2.
                PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context, 2, updateIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                views.setOnClickPendingIntent(R.id.widget_update, updatePendingIntent);

                if (getWidgetType() == 1) {
                    // The label keeps whatever text the layout defines when the category has no
                    // name; otherwise it reads like "- Sport".
                    String categoryName = ArticleDirectDatabase.getCategoryName(context, categoryId);
                    if (!TextUtils.isEmpty(categoryName)) {
                        views.setTextViewText(R.id.widget_category, "- " + categoryName);
                    }
                    // Registered only once per process; the receiver updates the label of the
                    // appWidgetId in effect when it was created.
                    if (sChangeReceiver == null) {
                        sChangeReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent.getAction().equals("widget.category.changed")) {
                                    String categoryName =
                                        ArticleDirectDatabase.getCategoryName(
                                            context, Utils.getWidgetCategory(context));
                                    if (!TextUtils.isEmpty(categoryName)) {
                                        RemoteViews views =
                                            new RemoteViews(
                                                "com.fenbelix.tvmag.fr", getWidgetLayout());
                                        // Only the label is set, and partiallyUpdateAppWidget
                                        // merges it so the adapter and click intents set earlier
                                        // stay in place.
                                        views.setTextViewText(R.id.widget_category, "- " + categoryName);
                                        AppWidgetManager.getInstance(context)
                                            .partiallyUpdateAppWidget(appWidgetId, views);
                                    }
                                }
                            }
                        };
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("widget.category.changed");
                        LocalBroadcastManager.getInstance(context).registerReceiver(sChangeReceiver, intentFilter);
                    }
                }
            }

            Intent startActivityIntent = new Intent(context, ArticleActivity.class);
            // The template must be mutable so each row's fill-in intent from WidgetService can add
            // its category and article extras on click.
            PendingIntent startActivityPendingIntent = PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.widget_view, startActivityPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}

/*
 * Groups app-level helpers for styling a snackbar, reporting exceptions to Crashlytics, detecting
 * placed home-screen widgets, refreshing their data and publishing Firebase Analytics user
 * properties. setFirebaseUserProperties brings the pieces together: it combines the article-widget
 * and programs-widget checks, counts from the article database, and a push code list built from
 * the settings SharedPreferences.
 */
package fr.fentefen.lefigarov3.utils;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.widget.articles.WidgetList;
import fr.fentefen.lefigarov3.data.widget.articles.WidgetService;
import fr.fentefen.lefigarov3.data.widget.programs.WidgetProgramsList;
import fr.fentefen.lefigarov3.data.widget.programs.WidgetProgramsService;

import java.util.ArrayList;
import java.util.List;

public class Utils extends UtilsBase {
    /**
     * Article widget providers scanned by isWidgetActivated and startWidgetServicesIfNeeded; the
     * programs widget is checked separately.
     */
    private static final Class<?>[] WIDGET_CLASSES = new Class<?>[]{WidgetList.class};

    /**
     * The view must contain a TextView with id snackbar_action, which receives the orange text
     * color while the whole bar gets the grey background.
     */
    public static void formatSnackBar(View snackBar) {
        snackBar.setBackgroundColor(UtilsBase.getColor(snackBar.getResources(), R.color.primary_grey_color_snackbar));
        TextView snackBarText = snackBar.findViewById(R.id.snackbar_action);
        snackBarText.setTextColor(UtilsBase.getColor(snackBar.getResources(), R.color.flash_circle_orange));

    }

    /**
     * Builds a "|"-joined list of codes in a fixed order. For example, gazette on, no saved
     * authors, one saved hot tag and programs off gives "04|09". A null context gives an empty
     * string. Both notification flags count as enabled when their key was never written.
     */
    public static String getPushFirebaseUserProperty(Context context) {
        List<String> modules = new ArrayList<>();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
            if (prefs.getBoolean("com.fenbelix.tvmag.fr.settings.notifications.gazette", true))
                modules.add("04");
            SharedPreferences mySTW = context.getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", Context.MODE_PRIVATE);
            // Any stored entry at all counts, whatever its value.
            if (mySTW.getAll() != null && mySTW.getAll().size() > 0)
                modules.add("08");
            SharedPreferences myHOTAG = context.getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE);
            if (myHOTAG.getAll() != null && myHOTAG.getAll().size() > 0)
                modules.add("09");
            if (prefs.getBoolean("com.fenbelix.tvmag.fr.settings.notifications.programs", true))
                modules.add("15");
        }
        return TextUtils.join("|", modules);
    }


    public static int getWidgetCategory(Context context) {
        // Falls back to 74088 when no widget category was ever saved.
        return context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getInt("com.fenbelix.tvmag.fr.settings.notifications.widget_category", 74088);
    }

    /**
     * Prints the trace locally and records it in Crashlytics as a non-fatal report, without
     * rethrowing.
     */
    public static void handleException(Exception ex) {
        ex.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    /**
     * Matches services by fully qualified class name. Any exception while querying is reported and
     * the service is treated as not running.
     */
    private static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Utils.handleException(ex);
        }
        return false;
    }

    /**
     * Returns true on the first provider class that has at least one placed widget instance.
     */
    public static boolean isWidgetActivated(Context context) {
        for (Class<?> widgetclass : WIDGET_CLASSES) {
            ComponentName myWidget = new ComponentName(context, widgetclass);
            int[] arrayOfID = AppWidgetManager.getInstance(context).getAppWidgetIds(myWidget);
            if (arrayOfID.length > 0) {
                return true;
            }
        }
        return false;
    }

    public static void setFirebaseUserProperties(Context context, FirebaseAnalytics analytics) {
        if (context != null && analytics != null) {
            // Boolean properties are sent as the strings "true" or "false", while pushEnabled
            // carries the code list from getPushFirebaseUserProperty.
            analytics.setUserProperty("maUne", String.valueOf(ArticleDirectDatabase.isThereAnyMauUneCategory(context)));
            analytics.setUserProperty("HasFavorite", String.valueOf(ArticleDirectDatabase.getNumberOFavouriteArticles(context) > 0));
            analytics.setUserProperty("hasWidget", String.valueOf(isWidgetActivated(context) || isBroadcastWidgetActivated(context)));
            analytics.setUserProperty("pushEnabled", getPushFirebaseUserProperty(context));
        }
    }

    /**
     * Acts only when WidgetProgramsService is not running. Notifying widget_view makes each placed
     * programs widget reload its collection data.
     */
    public static void startBroadcastWidgetServicesIfNeeded(Context context) {
        if (!isMyServiceRunning(context, WidgetProgramsService.class)) {
            ComponentName myWidget = new ComponentName(context, WidgetProgramsList.class);
            int[] arrayOfID = AppWidgetManager.getInstance(context).getAppWidgetIds(myWidget);
            if (arrayOfID.length > 0) {
                for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(myWidget)) {
                    AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(id, R.id.widget_view);
                }
            }
        }
    }

    /**
     * Same refresh as the programs widget, applied to every article widget provider when
     * WidgetService is not running.
     */
    public static void startWidgetServicesIfNeeded(Context context) {
        if (!isMyServiceRunning(context, WidgetService.class)) {
            for (Class<?> widgetclass : WIDGET_CLASSES) {
                ComponentName myWidget = new ComponentName(context, widgetclass);
                int[] arrayOfID = AppWidgetManager.getInstance(context).getAppWidgetIds(myWidget);
                if (arrayOfID.length > 0) {
                    for (int id : AppWidgetManager.getInstance(context).getAppWidgetIds(myWidget)) {
                        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(id, R.id.widget_view);
                    }
                }
            }
        }
    }


    /**
     * True when at least one programs widget is placed on the home screen.
     */
    public static boolean isBroadcastWidgetActivated(Context context) {
        ComponentName myWidget = new ComponentName(context, WidgetProgramsList.class);
        int[] arrayOfID = AppWidgetManager.getInstance(context).getAppWidgetIds(myWidget);
        return arrayOfID.length > 0;
    }

    public static boolean isTabletVersion(double screenInches) {
        // The threshold is inclusive, so 8.0 inches counts as a tablet and 7.9 does not.
        return screenInches >= 8f;
    }
}

/*
 * Loads a category row from the content provider and maps it to a Category. It also formats a
 * duration given in seconds as hours and minutes. It keeps the shared CommonsBase.NEWSLETTERS list
 * in private preferences as JSON: loadNewsletters replaces the in-memory list from storage and
 * schedules the download worker, and saveNewsletters writes the current list back under the same
 * key.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.work.DownloadNewslettersWorker;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArticleUtils extends UtilsBase {

    /**
     * Queries by _id and maps the first row. It returns null when the context is null, no row
     * matches or the query fails. Failures go to the application's handleException when the
     * application implements LeFenbelixApplicationInterface, and the cursor is closed in every
     * case.
     */
    public static Category getGraphQLCategory(Context context, long categoryId) {
        Category category = null;
        Cursor cursor = null;
        try {
            if (context != null) {
                cursor = context.getContentResolver().query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(), null, "_id = ?", new String[]{String.valueOf(categoryId)}, null);
                if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                    category = Category.newInstance(cursor);
                }
            }
        } catch (Exception e) {
            if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return category;
    }

    /**
     * Seconds are truncated to whole minutes and then split: 5430 gives 90 minutes, printed "1h
     * 30min"; 3600 gives "1h"; 2700 gives "45min"; anything under 60 seconds gives an empty
     * string.
     */
    public static String getRecipeTimeFormatted(int time) {
          long minutes = TimeUnit.SECONDS.toMinutes(time);

          String output = "";

          if (minutes >= 60) {
              output = minutes / 60 + "h";
          }

          if (minutes % 60 != 0) {
              if (minutes > 60) {
                  output += " ";
              }

              output += String.valueOf(minutes % 60);
              output += "min";
          }
          return output;
      }

    public static void loadNewsletters(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
            String json = (preferences.getString("com.fenbelix.tvmag.fr.data.newsletters", ""));

            if (!TextUtils.isEmpty(json)) {
                // Parsing uses the raw ArrayList class, so Gson returns its generic types
                // (strings, doubles, maps) rather than a declared element type. The shared list is
                // replaced only when parsing yields a non-null result.
                List tmp = CommonsLowerBase.sGson.fromJson(json, ArrayList.class);
                if (tmp != null) {
                    CommonsBase.NEWSLETTERS.clear();
                    CommonsBase.NEWSLETTERS.addAll(tmp);
                }
            }

            // The worker is scheduled whether or not stored data was found.
            DownloadNewslettersWorker.Companion.scheduleWork();
        }
    }

    public static void saveNewsletters(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
            String json = CommonsLowerBase.sGson.toJson(CommonsBase.NEWSLETTERS);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background without reporting failure.
            preferences.edit().putString("com.fenbelix.tvmag.fr.data.newsletters", json).apply();
        }
    }
}

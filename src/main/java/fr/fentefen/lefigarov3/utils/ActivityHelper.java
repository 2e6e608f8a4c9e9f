/*
 * Routes an integer action code and a map of arguments to the screen that code stands for.
 * `openActivity` switches on the code, checks that the keys each target needs are present, then
 * casts or stringifies the values and hands them to per-screen helper classes. Codes that match no
 * case, and calls with missing required keys, do nothing. The two helpers at the bottom start the
 * main screen and the deep-link screen directly, and the switch also reaches them.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;

import java.util.Map;

public class ActivityHelper {
    /**
     * The casts depend on the value types the caller puts in the map. `category_id` must be a
     * Long, `article_from` an Integer and `articles` a String array, or a ClassCastException is
     * thrown. Values read through `toString()` accept any object type.
     */
    public static void openActivity(Context context, int oldPushNotifType, Map<String, Object> args) {
        switch (oldPushNotifType) {
            // home
            case 2:
                openMainActivity(context);
                break;
            // article
            case 4:
                // Only `articles` and `slide_tag` are optional here; when they are absent, null is
                // passed in their place.
                if (args != null && args.get("category_id") != null &&
                        args.get("article_id") != null && args.get("article_from") != null) {
                    ArticleActivityHelper.openArticlesActivity(context, (Long) args.get("category_id"), (String) args.get("article_id"),
                            (Integer) args.get("article_from"), args.get("articles") != null ? (String[]) args.get("articles") : null,
                            args.get("slide_tag") != null ? args.get("slide_tag").toString() : null);
                }
                break;
            // article url
            case 6:
                if (args != null && args.get("category_id") != null &&
                        args.get("article_url") != null && args.get("article_from") != null) {
                    ArticleActivityHelper.openSingleArticleUrlActivity(context, (Long) args.get("category_id"),
                            args.get("article_url").toString(), (Integer) args.get("article_from"));
                }
                break;
            // webview
            case 3:
                if (args != null && args.get("url") != null) {
                    BaseActivityHelper.openWebViewActivity(context, args.get("url").toString(),
                            (String) args.get("type"));
                }
                break;
            // category home page
            case 9:
                // Only the map itself is checked in this branch, so each value may be null and is
                // passed on as null.
                if (args != null) {
                    ArticleHPActivityHelper.INSTANCE.openSingleSectionCategoryActivity(
                            context,
                            (Long) args.get("category_id"),
                            (String) args.get("label"),
                            (String) args.get("display_label"),
                            (String) args.get("type_ranking"),
                            (String) args.get("url")
                    );
                }
                break;
            // gazette
            case 10:
                if (args != null && args.get("gazette_url") != null
                            && args.get("gazette_title") != null) {
                    // Exceptions from opening the gazette are caught and passed to
                    // `Utils.handleException`, so they do not propagate to the caller of
                    // `openActivity`.
                    try {
                        GazetteActivityHelper.openGazetteActivity(context, args.get("gazette_url").toString(),
                                args.get("gazette_title").toString(), true);
                    } catch (Exception ex) {
                        Utils.handleException(ex);
                    }
                }
                break;
            // convo
            case 11:
                if (args != null && args.get("convo_id") != null
                            && args.get("convo_title") != null) {
                    try {
                        // `convo_id` is parsed from its string form, so "42" becomes 42L. A
                        // non-numeric id throws NumberFormatException, which the catch below
                        // reports.
                        ConvoActivityHelper.openSmsActivity(context, Long.parseLong(args.get("convo_id").toString()),
                                args.get("convo_title").toString());
                    } catch (Exception ex) {
                        Utils.handleException(ex);
                    }
                }
                break;
            // youtube video
            case 7:
                if (args != null && args.get("video_id") != null ) {
                    MediaActivityHelper.openYouTubeActivity(context, args.get("video_id").toString());
                }
                break;
            // single image
            case 16:
                if (args != null && args.get("url") != null ) {
                    String legend = "";
                    String copyright = "";
                    if (args.get("legend") != null)
                        legend = args.get("legend").toString();
                    if (args.get("copyright") != null)
                        copyright = args.get("copyright").toString();
                    MediaActivityHelper.openSingleImageActivity(context, args.get("url").toString(), -1, legend, copyright);
                }
                break;
            // brightcove video
            case 1:
                if (args != null && args.get("video_id") != null &&
                            args.get("account_id") != null &&
                            args.get("policy_key") != null) {
                    MediaActivityHelper.openBrightcoveActivity(context,
                            args.get("video_id").toString(),
                            args.get("account_id").toString(),
                            args.get("policy_key").toString(),
                            false);
                }
                break;
            // deep link
            case 17:
                if (args != null && args.get("url") != null ) {
                    openMainDeepLinkActivity(context, args.get("url").toString());
                }
                break;
        }
    }

    public static void openMainActivity(Context context) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it are finished, instead of stacking a new copy. `setFlags`
        // replaces any flags already on the intent.
        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void openMainDeepLinkActivity(Context context, String url) {
        // Builds an explicit ACTION_VIEW intent with the URL as its data, so MainDeeplinkActivity
        // reads the link from `getData()`; `Uri.parse` does not validate the string.
        Intent intent = new Intent(context, MainDeeplinkActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}

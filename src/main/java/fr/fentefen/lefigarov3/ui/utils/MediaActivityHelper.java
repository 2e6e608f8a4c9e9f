package fr.fentefen.lefigarov3.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.BaseActivityHelper;

/**
 * Opens the media screens: slide shows, images and the app's video players, by class name (as pushes open theirs);
 * YouTube and Dailymotion videos open on their sites, a video page in the app's web view.
 */
public class MediaActivityHelper {
    /**
     * Class names are this prefix plus the name given: "videos.BrightcoveActivity" becomes
     * "fr.fentefen.lefigarov3.ui.activities.videos.BrightcoveActivity". A moved or renamed
     * activity only shows up as missing at run time.
     */
    private static final String ACTIVITIES = "fr.fentefen.lefigarov3.ui.activities.";

    private static void open(Context context, String activity, Intent extras) {
        try {
            // setClassName with the context's package, so only this app's activities are opened.
            context.startActivity(extras.setClassName(context, ACTIVITIES + activity));
        } catch (ActivityNotFoundException e) {
            if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
            }
        }
    }

    public static void openDiaporamaActivity(Context context, String articleId, int articleFrom, String imageUrl, String adsId, boolean zoom) {
        open(context, "DiaporamaActivity", new Intent().putExtra("article_id", articleId).putExtra("articles_from", articleFrom)
                .putExtra("url", imageUrl).putExtra("ads_id", adsId).putExtra("zoom", zoom));
    }

    public static void openSingleImageActivity(Context context, String url, int position, String legend, String copyright) {
        open(context, "SingleImageActivity", new Intent().putExtra("url", url).putExtra("position", position)
                .putExtra("legend", legend).putExtra("copyright", copyright));
    }

    /**
     * These extra keys must match the ones BrightcoveActivity reads.
     */
    public static void openBrightcoveActivity(Context context, String videoId, String accountId, String policyKey, boolean skipAds) {
        open(context, "videos.BrightcoveActivity", new Intent().putExtra("brightcove_id", videoId).putExtra("account_id", accountId)
                .putExtra("policy_key", policyKey).putExtra("skip_ads", skipAds));
    }

    public static void openVideoFenbelixActivity(Context context, String videoId, boolean skipAds, String title) {
        open(context, "videos.VideoFenbelixActivity", new Intent().putExtra("video_id", videoId).putExtra("skip_ads", skipAds)
                .putExtra("video_title", title));
    }

    public static void openVideoStreamUrlActivity(Context context, String url, boolean skipAds, String title, String graphqlId, String type) {
        open(context, "videos.VideoStreamUrlActivity", new Intent().putExtra("url", url).putExtra("skip_ads", skipAds)
                .putExtra("title", title).putExtra("graphql_id", graphqlId).putExtra("type", type));
    }

    /**
     * pictureInPicture is read only when the activity is first created.
     */
    public static void openVideoStreamUrlPipActivity(Context context, String url, boolean skipAds, boolean pictureInPicture) {
        open(context, "videos.VideoStreamUrlPipActivity", new Intent().putExtra("url", url).putExtra("skip_ads", skipAds)
                .putExtra("picture_in_picture", pictureInPicture));
    }

    public static void openYouTubeActivity(Context context, String videoId) {
        // Unlike open(), no catch here: without an app able to show the link,
        // ActivityNotFoundException reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
    }

    public static void openDailymotionActivity(Context context, String videoId) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dailymotion.com/video/" + videoId)));
    }

    public static void openVideoWebViewActivity(Context context, String url) {
        BaseActivityHelper.openWebViewActivity(context, url, "externalLink");
    }
}

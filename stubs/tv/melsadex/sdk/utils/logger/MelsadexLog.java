package tv.melsadex.sdk.utils.logger;

import android.util.Log;

/** Stand-in for the Melsadex video-ad SDK's logger (not served): writes to logcat. */
public final class MelsadexLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

package fr.fentefen.lefigarov3.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.StatsConstants;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.communication.ServerRedirect;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.model.helper.FlashOfferSubscriptionItem;
import fr.fentefen.lefigarov3.ui.activities.helper.SettingsContentObserver;
import fr.fentefen.lefigarov3.ui.views.MultiWindowChanged;
import fr.fentefen.lefigarov3.data.model.graphql.User;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/** Helpers shared by the whole app: images, screen, dates, premium state, network, notifications. */
public class UtilsBase extends UtilsLowerBase {

    private static final String TAG = "UtilsBase";
    /**
     * Every key below is prefixed with the name of its preferences file; changing either string
     * leaves all saved values behind under the old name.
     */
    static final String SETTINGS = "com.fenbelix.tvmag.fr.settings";
    static final String DATA = "com.fenbelix.tvmag.fr.data";
    public static final String IMAGE_SERVER = "https://img.news.example/resize";

    // --- network ---

    /** The OkHttp client of every Retrofit client: timeouts, optional basic auth, and the local server setting. */
    public static OkHttpClient setupClient(boolean longTimeouts, String basicAuth) {
        // The same value applies to connect and read: 30 seconds for long calls, 15 otherwise.
        int timeout = longTimeouts ? 30 : 15;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS);
        // Split at the first colon only, so the password may hold colons: "a:b:c" gives user "a"
        // and password "b:c". Without a colon no header is added.
        if (basicAuth != null && basicAuth.contains(":")) {
            String credentials = Credentials.basic(basicAuth.substring(0, basicAuth.indexOf(':')), basicAuth.substring(basicAuth.indexOf(':') + 1));
            // header() replaces any Authorization the request already had, on every call of this
            // client.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build()));
        }
        // Added after the auth interceptor, so the body log also shows the request with its
        // Authorization header.
        if (CommonsBase.DEBUG) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        // Applied last, to a builder that already holds the timeouts and interceptors.
        return ServerRedirect.apply(builder).build();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String loadFileFromAssets(Context context, String name) {
        // The stream is closed on every path; a missing asset or a read error gives null, never an
        // exception.
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (Exception e) {
            Log.w(TAG, "no asset " + name, e);
            return null;
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[8192];
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        // read returns -1 at the end of the stream; the bytes are decoded as UTF-8.
        for (int n; (n = reader.read(buffer)) > 0; ) sb.append(buffer, 0, n);
        return sb.toString();
    }

    private static byte[] download(String url) throws java.io.IOException {
        // Each download builds its own client with the 30-second timeouts and no auth; the
        // response is closed once the bytes are read.
        try (Response response = setupClient(true, null).newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body throws, so the callers return null and write no
            // file.
            if (!response.isSuccessful() || response.body() == null) throw new java.io.IOException("HTTP " + response.code() + " " + url);
            return response.body().bytes();
        }
    }

    private static void save(byte[] bytes, File file) throws java.io.IOException {
        // The mkdirs result is not checked: a folder that cannot be made shows up as the
        // FileOutputStream exception.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Downloads url into file; returns the file name, or null when it failed. */
    public static String downloadAndSaveImage(String url, File file) {
        return downloadAndSaveImage(url, file, true);
    }

    public static String downloadAndSaveImage(String url, File file, boolean overwrite) {
        // Returns null without any network call.
        if (TextUtils.isEmpty(url) || file == null) return null;
        // With overwrite false, a non-empty existing file is kept as it is; an empty one is
        // downloaded again.
        if (!overwrite && file.exists() && file.length() > 0) return file.getName();
        try {
            save(download(url), file);
            return file.getName();
        } catch (Exception e) {
            Log.w(TAG, "download failed " + url, e);
            return null;
        }
    }

    /** Downloads url into file; returns the MD5 of what was saved, or null. */
    public static String downloadAndSaveFile(String url, File file) {
        // There is no argument check here: a bad url or a null file ends in the catch and gives
        // null.
        try {
            byte[] bytes = download(url);
            save(bytes, file);
            // The hash covers the downloaded bytes, which are exactly what was written: 32
            // lowercase hex digits.
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            Log.w(TAG, "download failed " + url, e);
            return null;
        }
    }

    /** Deletes the files of dir whose names are not in keep. */
    public static void removeFiles(File dir, List<String> keep) {
        // listFiles gives null for a missing dir or a plain file, so nothing is deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File child : files) {
            // A null keep deletes every entry; delete() fails quietly on a non-empty subfolder,
            // which stays.
            if (keep == null || !keep.contains(child.getName())) child.delete();
        }
    }

    public static String SHA1(String text) {
        try {
            // 40 lowercase hex digits; a null text also lands in the catch and gives "".
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Formatter treats a negative byte as unsigned, so -1 gives "ff"; Locale.US keeps the
        // digits ASCII.
        for (byte b : bytes) sb.append(String.format(Locale.US, "%02x", b));
        return sb.toString();
    }

    // --- images ---

    /** The resizer url for an image at w x h pixels (0 = free); crop fills the box, png keeps transparency. */
    public static String buildImageUrl(String url, int width, int height, boolean crop, boolean png) {
        // The url is left as it is when it is empty or both sides are 0 or less; one negative side
        // is sent as 0, for example w=300&h=0.
        if (TextUtils.isEmpty(url) || (width <= 0 && height <= 0)) return url;
        try {
            return IMAGE_SERVER + "?w=" + Math.max(width, 0) + "&h=" + Math.max(height, 0)
                    + (crop ? "&crop=1" : "") + (png ? "&fmt=png" : "") + "&url=" + URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            // Any encoding failure falls back to the plain image url.
            return url;
        }
    }

    /** Loads url into view; fit scales it to the view's size. */
    public static void setImage(ImageView view, String url, boolean fit) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            // An empty url clears the view, so it does not keep the previous image.
            view.setImageDrawable(null);
            return;
        }
        RequestCreator request = Picasso.get().load(url);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // fit() waits for the view's size, which a wrap_content view gets only from its image: that one takes the image's own
        if (fit && params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            request = request.fit().centerInside();
        }
        request.into(view);
    }

    public static void setImageRounded(ImageView view, String url, boolean fit) {
        // Unlike setImage, an empty url leaves the current image in place.
        if (view == null || TextUtils.isEmpty(url)) return;
        RequestCreator request = Picasso.get().load(url).transform(new fr.fentefen.lefigarov3.ui.views.transformation.CircleTransform());
        if (fit) request = request.fit().centerCrop();
        request.into(view);
    }

    public static Size getImageViewSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The order is the measured size, then a positive layout size (MATCH_PARENT and
        // WRAP_CONTENT are negative), then the screen width. Height has no screen fallback, so 0
        // means unknown.
        int width = view.getWidth() > 0 ? view.getWidth() : params != null && params.width > 0 ? params.width : getScreenWidth(view.getContext());
        int height = view.getHeight() > 0 ? view.getHeight() : params != null && params.height > 0 ? params.height : 0;
        return new Size(width, height);
    }

    /** The span flag for an image inside text (ImageSpan.ALIGN_BASELINE before Q, ALIGN_CENTER after). */
    public static int getImageSpan() {
        return hasQ() ? 2 : 1;
    }

    // --- screen and system ---

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean hasS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The dimen is looked up by name in the system package; 0 when it does not exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 16dp at density 2.625 gives 42.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float dpFromPx(Context context, int px) {
        // Not rounded, so the fraction is kept.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** A pixel size rounded down to the next multiple of 100, so that image urls repeat and cache. */
    public static float getNormalizedSize(int size) {
        // Integer division drops the last two digits: 1080 gives 1000 and 250 gives 200; sizes
        // under 100, such as 99, are kept as they are.
        return size < 100 ? size : (size / 100) * 100;
    }

    public static int getTabletIndex() {
        return CommonsBase.sIsTabletVersion ? 1 : 0;
    }

    public static boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressWarnings("HardwareIds")
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // Saved on the first call, so the id stays the same for the rest of this install.
        // ANDROID_ID is used when there is one, and a random UUID otherwise.
        String id = prefs.getString(DATA + ".device_id", null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) id = UUID.randomUUID().toString();
            prefs.edit().putString(DATA + ".device_id", id).apply();
        }
        return id;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // From Android 11, a package this app is not allowed to see also throws here and
            // counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openOrInstallApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity; the store page opens
        // instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            openGooglePlay(context, packageName);
        }
    }

    public static void openGooglePlay(Context context, String packageName) {
        try {
            // The market scheme needs a store app; without one the web page of the store opens.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openBrowser(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no browser for " + url);
        }
    }

    /** Locks phones in portrait; tablets follow the sensor. */
    public static void defineOrientation(Activity activity) {
        // The setting reads 1 when auto-rotate is on and 0 when it cannot be read. A tablet with
        // auto-rotate off is locked to portrait as well.
        boolean autoRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        activity.setRequestedOrientation(CommonsBase.sIsTabletVersion && autoRotate
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static SettingsContentObserver defineOrientationAndSetListener(Activity activity) {
        defineOrientation(activity);
        SettingsContentObserver observer = new SettingsContentObserver(new Handler(Looper.getMainLooper()), activity);
        // The caller must give the returned observer to unRegisterListener, or it stays registered
        // with the activity it was given.
        activity.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer);
        return observer;
    }

    public static void unRegisterListener(Context context, SettingsContentObserver observer) {
        if (observer != null) context.getContentResolver().unregisterContentObserver(observer);
    }

    public static void handleMultiWindows(Activity activity, MultiWindowChanged listener) {
        // The listener is called only when the activity is in multi-window mode right now, and
        // only on N or later, where that call exists.
        if (hasNougat() && activity.isInMultiWindowMode() && listener != null) listener.multiWindowHasChanged();
    }

    // --- text and colours ---

    public static int getColor(Resources resources, int colorId) {
        // With a null theme, theme attributes inside a colour resource are not resolved.
        return resources.getColor(colorId, null);
    }

    public static int getAlphaColour(int alpha, int color) {
        // alpha is 0 to 255 and replaces the colour's own alpha: (128, 0xFFFF0000) gives
        // 0x80FF0000.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The article text size index the reader chose; the default one while the size is automatic (the system's text scale applies). */
    public static int getFontSizeIndex(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // Automatic size, which is the default, always gives index 2. The clamp keeps an old saved
        // index inside FONT_SIZES.
        int index = settings.getBoolean(SETTINGS + ".auto_font_size", true) ? 2 : settings.getInt(SETTINGS + ".new_size", 2);
        return Math.max(0, Math.min(index, CommonsBase.FONT_SIZES.length - 1));
    }

    /** Extra line spacing, in pixels, for a font size index. */
    public static float getLineSpacing(int fontSizeIndex, Resources resources) {
        // The index is not clamped here; pass the value of getFontSizeIndex.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CommonsBase.FONT_SIZES[fontSizeIndex][1], resources.getDisplayMetrics());
    }

    /** Gravity of a text alignment named "left", "center" or "right". */
    public static int getAlignment(String alignment) {
        if ("center".equalsIgnoreCase(alignment)) return Gravity.CENTER_HORIZONTAL;
        // START and END follow the layout direction, so "right" sits on the left in RTL. Any other
        // value, null included, gives START.
        if ("right".equalsIgnoreCase(alignment)) return Gravity.END;
        return Gravity.START;
    }

    public static List<TextView> getAllTextViews(ViewGroup group) {
        List<TextView> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A TextView subclass such as a Button is collected but not searched inside; the group
            // itself is never included.
            if (child instanceof TextView) result.add((TextView) child);
            else if (child instanceof ViewGroup) result.addAll(getAllTextViews((ViewGroup) child));
        }
        return result;
    }

    public static ArrayList<View> getViewsByTag(ViewGroup group, String tag) {
        ArrayList<View> result = new ArrayList<>();
        if (group == null) return result;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // tag must not be null. A matching ViewGroup is still searched, so nested matches
            // follow their parent.
            if (tag.equals(child.getTag())) result.add(child);
            if (child instanceof ViewGroup) result.addAll(getViewsByTag((ViewGroup) child, tag));
        }
        return result;
    }

    /** "1:05" or "1:02:05" for a duration in seconds. */
    public static String getDurationString(int seconds) {
        // Zero or negative gives an empty string.
        if (seconds <= 0) {
            return "";
        }
        // 3725 gives "1:02:05"; 65 gives "1:05". Minutes are padded only when there are hours.
        int hours = seconds / 3600, minutes = (seconds % 3600) / 60, secs = seconds % 60;
        return hours > 0 ? String.format(Locale.FRANCE, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.FRANCE, "%d:%02d", minutes, secs);
    }

    public static void initialSetupOfFlipper(ViewFlipper flipper) {
        // 3 seconds between flips.
        flipper.setFlipInterval(3000);
        flipper.setInAnimation(flipper.getContext(), android.R.anim.fade_in);
        flipper.setOutAnimation(flipper.getContext(), android.R.anim.fade_out);
    }

    /** Lifecycle states passed by the fragments: 1 = resume, 2 = pause, 3 = destroy. */
    public static void handleViewFlipperLifecycle(ViewGroup group, int state) {
        if (group == null) return;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewFlipper) {
                // Any state other than 1 stops the flipping. The search does not go into a
                // ViewFlipper, so a flipper nested in another one is not reached.
                if (state == 1) ((ViewFlipper) child).startFlipping();
                else ((ViewFlipper) child).stopFlipping();
            } else if (child instanceof ViewGroup) {
                handleViewFlipperLifecycle((ViewGroup) child, state);
            }
        }
    }

    public static void handleWebviewLifecycle(ViewGroup group, int state) {
        if (group == null) return;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                // Any state other than 1 and 2 destroys the WebView, and it must not be used after
                // that. Its children are not searched.
                if (state == 1) ((WebView) child).onResume();
                else if (state == 2) ((WebView) child).onPause();
                else ((WebView) child).destroy();
            } else if (child instanceof ViewGroup) {
                handleWebviewLifecycle((ViewGroup) child, state);
            }
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    // --- dates ---

    /** Midnight of the day of timeMillis, moved by dayOffset days. */
    public static long getTimeMillisOfStartDay(long timeMillis, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Uses the device time zone. Adding calendar days rather than 86,400,000 ms keeps midnight
        // on days when the clock changes.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        return calendar.getTimeInMillis();
    }

    /** Millis of an ISO 8601 date ("2026-12-10T08:30:00+01:00" or "...Z"); 0 when it does not parse. */
    public static long getTimeMillisFromDateNew(String date) {
        if (TextUtils.isEmpty(date)) return 0;
        // The patterns are tried in order. XXX accepts both "Z" and "+01:00". parse also accepts a
        // matching start of the string, so "2026-12-10T08:30:00" with no zone falls through to
        // "yyyy-MM-dd" and gives local midnight. A new formatter is made for each attempt because
        // SimpleDateFormat is not thread-safe.
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /** "Publié le 10/12/2026 à 08h30". */
    public static String getOriginalDateFromTimestamp(long timestamp) {
        return new SimpleDateFormat("'Publié le' dd/MM/yyyy 'à' HH'h'mm", Locale.FRANCE).format(new Date(timestamp));
    }

    public static String getBroadcastFormattedDate(long timestamp) {
        // Today shows only "08h30"; any other day adds the French weekday, day and month.
        return new SimpleDateFormat(isTodayDate(timestamp) ? "HH'h'mm" : "EEE d MMM HH'h'mm", Locale.FRANCE).format(new Date(timestamp));
    }

    public static boolean isTodayDate(long timestamp) {
        // The same local calendar day, compared by its midnight.
        return getTimeMillisOfStartDay(timestamp, 0) == getTimeMillisOfStartDay(System.currentTimeMillis(), 0);
    }

    // --- user and premium ---

    public static boolean isPremium() {
        // Either the store subscription flag or the logged-in user's own status counts.
        return CommonsBase.sIsPremiumSubscription || (CommonsBase.sUser != null && CommonsBase.sUser.isPremium());
    }

    public static boolean canShowRestrictedContent() {
        return isPremium() || !CommonsBase.sIsArticleRestricted;
    }

    /** The half-price offer runs for users who are not premium, between its start and end (seconds). */
    public static boolean isHalfSubscriptionOfferEnable() {
        FlashOfferSubscriptionItem offer = CommonsBase.sSpecialSubscriptionOffer;
        long now = System.currentTimeMillis() / 1000;
        // Start is inclusive and end exclusive, both in epoch seconds, so the millis are divided
        // by 1000.
        return offer != null && !isPremium() && offer.getStart() <= now && now < offer.getEnd();
    }

    /** "2j 05h 12min" left in the half-price offer. */
    public static String getTimeRemainingOfSpecialOffer() {
        long left = CommonsBase.sSpecialSubscriptionOffer == null ? 0
                : Math.max(0, CommonsBase.sSpecialSubscriptionOffer.getEnd() - System.currentTimeMillis() / 1000);
        // 191520 s left gives "2j 05h 12min": 2 × 86400, then 18720 s gives 5 h and 720 s gives 12
        // min. Seconds are dropped. No offer, or one already ended, gives "0j 00h 00min".
        return String.format(Locale.FRANCE, "%dj %02dh %02dmin", left / 86400, (left % 86400) / 3600, (left % 3600) / 60);
    }

    /** The promo id of the running offer, sent with subscription stats; null when none runs. */
    public static String getChurnOffer() {
        // getPromoId is reached only while the offer runs, so the offer is not null there.
        return isHalfSubscriptionOfferEnable() ? CommonsBase.sSpecialSubscriptionOffer.getPromoId() : null;
    }

    public static void saveUser(Context context) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit()
                .putString(DATA + ".user", CommonsBase.sUser == null ? null : CommonsLowerBase.sGson.toJson(CommonsBase.sUser)).apply();
    }

    public static void saveAgoraToken(Context context) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit()
                .putString(DATA + ".agora_token", CommonsBase.sAgoraToken)
                .putString(DATA + ".agora_refresh_token", CommonsBase.sAgoraRefreshToken)
                .putLong(DATA + ".agora_expiration", CommonsBase.sAgoraExpirationTimestamp).apply();
    }

    /** The user and the tokens that saveUser and saveAgoraToken kept, back at the app's start. */
    public static void loadUserAndAgoraToken(Context context) {
        SharedPreferences data = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        // A missing key gives null, and Gson returns null for a null string, so sUser is null
        // after a logout. The half-price data is not loaded here.
        CommonsBase.sUser = CommonsLowerBase.sGson.fromJson(data.getString(DATA + ".user", null), User.class);
        CommonsBase.sAgoraToken = data.getString(DATA + ".agora_token", null);
        CommonsBase.sAgoraRefreshToken = data.getString(DATA + ".agora_refresh_token", null);
        CommonsBase.sAgoraExpirationTimestamp = data.getLong(DATA + ".agora_expiration", 0);
    }

    /** Keeps whether the user subscribed before, and until when the half-price offer for them runs. */
    public static void saveHalfSubscriptionData(Context context) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit()
                .putBoolean(DATA + ".previous_subscriber", CommonsBase.sIsPreviousSubscriber)
                .putLong(DATA + ".previous_subscribe_end", CommonsBase.sPreviousSubscribeEndTimestamp).apply();
    }

    /** The user's premium status may have changed (login, subscription): the screens that depend on it are told. */
    public static void setPremiumAtAnyMoment(Context context) {
        BaseDownloadService.sendPremiumRequestResult(context);
    }

    public static void fullLogout(Context context) {
        CommonsBase.sUser = null;
        CommonsBase.sAgoraToken = null;
        CommonsBase.sAgoraRefreshToken = null;
        CommonsBase.sAgoraExpirationTimestamp = 0;
        // The fields are cleared before saving, so the stored user and tokens are removed and the
        // expiration is stored as 0.
        saveUser(context);
        saveAgoraToken(context);
    }

    public static String getPremiumSubscriptionName(int level) {
        switch (level) {
            case 1: return "Access";
            case 2: return "Premium";
            case 3: return "Premium+";
            // Any level other than 1 to 3 gives null.
            default: return null;
        }
    }

    /** The periodicity of the Play subscription, for the stats: the purchase flow records none in this build. */
    public static String getSubscriptionPeriod() {
        return null;
    }

    // --- notifications ---

    public static void setupNotificationsChannels(Context context) {
        // Creating an existing channel again does not change its importance, which only a new id
        // can do. These ids must match the ones the notifications use.
        createChannel(context, "news_channel_notifications", R.string.news_channel_notifications, NotificationManager.IMPORTANCE_HIGH);
        createChannel(context, "match_channel_notifications", R.string.match_channel_notifications, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setupBroadcastNotificationsChannels(Context context) {
        createChannel(context, "broadcast_channel_notifications", R.string.broadcast_channel_notifications, NotificationManager.IMPORTANCE_HIGH);
    }

    private static void createChannel(Context context, String id, int name, int importance) {
        // Channels exist only from Oreo; before that, the channel id given to the builder is
        // ignored.
        if (!hasOreo()) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.createNotificationChannel(new NotificationChannel(id, context.getString(name), importance));
    }

    public static boolean areSystemNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void makeSimpleNotification(Context context, String title, String text, boolean ongoing) {
        // The channel is created first: from Oreo, a notification on a channel that does not exist
        // is not shown.
        setupNotificationsChannels(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "news_channel_notifications")
                .setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(text)
                .setOngoing(ongoing).setAutoCancel(!ongoing);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from the title, so a new notification with the same title replaces the old
        // one; a null title uses id 0.
        if (manager != null) manager.notify(title == null ? 0 : title.hashCode(), builder.build());
    }

    /** Keeps the last push tokens and messages, for the debug screen. */
    public static void logGCMInfo(Context context, String title, String text) {
        SharedPreferences prefs = context.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        String log = new SimpleDateFormat("dd/MM HH:mm:ss", Locale.FRANCE).format(new Date()) + " " + title + " " + text + "\n"
                + prefs.getString(DATA + ".gcm_log", "");
        // Newest first, cut at 4000 characters, so the oldest lines drop off and the last one may
        // be cut midway.
        prefs.edit().putString(DATA + ".gcm_log", log.length() > 4000 ? log.substring(0, 4000) : log).apply();
    }

    public static void requestNotificationPermission(Activity activity) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The flag is saved before
        // the request.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(DATA + ".notification_permission_asked", true).apply();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
        }
    }

    /** Notifications are off and the system will not ask again: only the app's settings can turn them on. */
    public static boolean shouldShowNotificationPopUp(Activity activity) {
        // Below API 33, off means the user turned it off. From 33 it counts only after the app
        // already asked, so a first run gets the system prompt instead.
        return activity != null && !areSystemNotificationEnabled(activity) && (Build.VERSION.SDK_INT < 33
                || activity.getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(DATA + ".notification_permission_asked", false));
    }

    /** Shows the screen's pop-up that leads to the notification settings. */
    public static void showPushPopUp(View view) {
        if (view != null && view.findViewById(R.id.push_pop_up) != null) {
            view.findViewById(R.id.push_pop_up).setVisibility(View.VISIBLE);
        }
    }

    /** The push pop-up's buttons: the app's notification settings, or close. */
    public static void handlePushPopUp(View view, Activity activity) {
        // The view, the activity and the pop-up are all needed, or no button gets a listener.
        if (view == null || activity == null || view.findViewById(R.id.push_pop_up) == null) {
            return;
        }
        view.findViewById(R.id.push_pop_up_settings).setOnClickListener(v -> {
            view.findViewById(R.id.push_pop_up).setVisibility(View.GONE);
            activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
        });
        view.findViewById(R.id.push_pop_up_close).setOnClickListener(v -> view.findViewById(R.id.push_pop_up).setVisibility(View.GONE));
    }

    /** A screen opened from a push counts the push as opened. */
    public static void handlePushStat(Activity activity, Intent intent) {
        if (intent == null || !intent.getBooleanExtra("is_from_push", false)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(StatsConstants.PARAM_PUSH_TITLE, intent.getStringExtra("push_title"));
        params.put(StatsConstants.PARAM_URL, intent.getStringExtra("url"));
        params.put(StatsConstants.PARAM_PUSH_CHANNEL, intent.getStringExtra("push_channel_name"));
        params.put(StatsConstants.PARAM_PUSH_SOURCE, intent.getStringExtra("push_source"));
        params.put(StatsConstants.PARAM_PUSH_ID, intent.getStringExtra("push_id"));
        params.put(StatsConstants.PARAM_PUSH_FORMAT, intent.getStringExtra("push_format"));
        StatsManager.handleStat(activity, StatsConstants.TYPE_PUSH_OPENED, params);
        // The extra is removed, so handling the same intent again does not count the push a second
        // time.
        intent.removeExtra("is_from_push");
    }

    /** The user did something they liked (a favourite, a share, their sections): the "rate me" banner may show. */
    public static void setRateMeMinimumRequirement(Context context) {
        if (context != null) {
            // This flag only ever becomes true; nothing here clears it.
            context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(DATA + ".rate_me_requirement", true).apply();
        }
    }

    /** Once the requirement is met, asks the user once to rate the app on the store. */
    public static void possiblyLaunchRateMeFlow(Activity activity) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(DATA, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(DATA + ".rate_me_requirement", false) || prefs.getBoolean(DATA + ".rate_me_asked", false)) {
            return;
        }
        // Marked as asked before the dialog shows, so cancelling or dismissing it still means the
        // user is never asked again, by this dialog or by the home card.
        prefs.edit().putBoolean(DATA + ".rate_me_asked", true).apply();
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_me_message)
                .setPositiveButton(R.string.rate_me_ok, (dialog, which) -> openGooglePlay(activity, activity.getPackageName()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static Intent buildSimpleShareIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    // --- app state and messages ---

    /** 1: no network, 3: sign in to comment, 8: programme reminder set. */
    public static void showToast(Context context, int type) {
        int text;
        switch (type) {
            case 1: text = R.string.toast_no_network; break;
            case 3: text = R.string.toast_login_to_comment; break;
            case 8: text = R.string.toast_alarm_set; break;
            // Any other type shows nothing.
            default: return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void formatSnackBar(View snackbarView) {
        snackbarView.setBackgroundColor(getColor(snackbarView.getResources(), R.color.snack_background));
        TextView text = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(Color.WHITE);
            text.setMaxLines(3);
        }
    }

    /** A snackbar over container, above the anchor view when there is one. */
    public static void showNewSnack(Activity activity, View container, int anchorId, int duration, String message) {
        if (activity == null || container == null) return;
        // Snackbar takes its LENGTH constants, where LENGTH_LONG is 0, or a time in milliseconds.
        Snackbar snackbar = Snackbar.make(container, message, duration == 0 ? Snackbar.LENGTH_LONG : duration);
        View anchor = anchorId == 0 ? null : activity.findViewById(anchorId);
        // A hidden anchor is ignored, so the snackbar does not sit above empty space.
        if (anchor != null && anchor.getVisibility() == View.VISIBLE) snackbar.setAnchorView(anchor);
        formatSnackBar(snackbar.getView());
        snackbar.show();
    }

    public static void sendBroadcast(Context context, String action) {
        // A local broadcast reaches only receivers in this app's process.
        if (context != null) LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public static void sendMail(Context context, String[] to, String subject, String body) {
        // SENDTO with a bare mailto limits the choice to mail apps; without any, only a log line
        // remains.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no mail app");
        }
    }

    public static void sendContactMail(Activity activity, String subject, String body) {
        // The device, the Android version and the app version come after a blank line, under the
        // user's text.
        sendMail(activity, new String[]{activity.getString(R.string.contact_mail)}, subject,
                body + "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + CommonsBase.VERSION_NAME);
    }

    /** 0: never, 1: follow the system (default), 2: always. */
    public static void setNightMode(Activity activity) {
        int mode = activity.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getInt(SETTINGS + ".night_mode", 1);
        // Any value other than 0 and 2 follows the system; the mode applies to the whole app.
        AppCompatDelegate.setDefaultNightMode(mode == 0 ? AppCompatDelegate.MODE_NIGHT_NO
                : mode == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Keeps the section ad ids (CommonsBase.sAdsCategories) across starts. */
    public static void saveAdsInfo(Context context) {
        context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit()
                .putString(DATA + ".ads_categories", CommonsLowerBase.sGson.toJson(CommonsBase.sAdsCategories)).apply();
    }

    public static void loadAdsInfo(Context context) {
        String saved = context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(DATA + ".ads_categories", null);
        if (saved == null) return;
        // Gson turns the saved JSON string keys back into Long.
        Map<Long, String> categories = CommonsLowerBase.sGson.fromJson(saved, new TypeToken<Map<Long, String>>() {
        }.getType());
        // putAll merges into the map: entries held only in memory stay, and saved ones replace
        // those with the same key.
        CommonsBase.sAdsCategories.putAll(categories);
    }

    /** Keeps the default ranking types the configuration gave. */
    public static void saveDefaultRankingTypes(Context context) {
        context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(SETTINGS + ".section_ranking_type", CommonsBase.SECTION_DEFAULT_RANKING_TYPE)
                .putString(SETTINGS + ".topic_ranking_type", CommonsBase.TOPIC_DEFAULT_RANKING_TYPE).apply();
    }

    /** The page 1plusX is told about when a screen has no url of its own. */
    public static String getOnePlusXDefaultUrl() {
        return "https://www.lefigaro.fr/";
    }

    // --- reflection ---

    public static Object getObjectByReflection(Object object, String fieldName) {
        // Walks up the superclasses, so a private field of a parent is found; a field with the
        // same name lower down hides it. A null object gives null.
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any failure other than a missing field, such as access, gives null without
                // checking the superclasses.
                return null;
            }
        }
        return null;
    }

    public static String getStringByReflection(Object object, String fieldName) {
        Object value = getObjectByReflection(object, fieldName);
        // A missing field and a null value both give null.
        return value == null ? null : value.toString();
    }
}

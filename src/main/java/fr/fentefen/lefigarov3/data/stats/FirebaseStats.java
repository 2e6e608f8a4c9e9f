/*
 * Logs screen, push and action events to Firebase Analytics, with screen events also sent to
 * Wysistat, and sets user properties describing the environment, the user and the subscription
 * state. initialize must run first: it creates the shared FirebaseAnalytics instance, and until it
 * exists event logging and global properties are skipped; it also clears the debug log. Every
 * event bundle passes through formatBundle before it is sent. In debug, preprod or dev builds each
 * event is also copied as text into an in-memory log, which sendAdsDebugMail mails out newest
 * first.
 */
package fr.fentefen.lefigarov3.data.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.wysistat.Wysistat;
import com.google.firebase.analytics.FirebaseAnalytics;

import fr.fentefen.base.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FirebaseStats {

    private static final String[] FONT_SIZES = {"small", "normal", "big"};
    /**
     * Indexed by the stored night mode setting, so that setting must be 0, 1 or 2; the default 1
     * gives automatic.
     */
    private static final String[] NIGHT_MODE = {"alwaysDisabled", "automatic", "alwaysEnabled"};

    /**
     * Longest String value, in chars, that formatBundle lets through.
     */
    private static final int MAX_CHAR_VALUE = 100;
    private static FirebaseAnalytics sFirebaseAnalytics = null;
    /**
     * Last subscription label computed by setGlobalProperties, readable by other code; it stays
     * pasAbonne until then.
     */
    public static String SUBSCRIPTION_STATUS = "pasAbonne";

    /**
     * Text entries kept from debug logging until initialize clears them; each event entry ends
     * with a blank line.
     */
    private static List<String> sDebugLogs = new ArrayList<>();

    /**
     * Only String values are written, so Double, Long and array params are left out of the text;
     * each entry starts with a timestamp.
     */
    public static void addDebugLogEvent(String eventName, Bundle params) {
        if (CommonsBase.DEBUG || CommonsBase.IS_PREPROD || CommonsBase.IS_DEV) {
            StringBuilder sb = new StringBuilder();
            sb.append(CommonsBase.ARTICLE_WS_DATA_FORMAT.format(new Date()) + "\n");
            sb.append("Event name: ").append(eventName);
            if (params != null) {
                for (String key : params.keySet()) {
                    if (params.get(key) != null && params.get(key) instanceof String) {
                        sb.append("\n").append(key).append(": ").append(params.get(key));
                    }
                }
            }
            sb.append("\n\n");
            sDebugLogs.add(sb.toString());
        }
    }

    /**
     * A null value appears as the text null.
     */
    public static void addDebugLogUserProperty(String name, String value) {
        if (CommonsBase.DEBUG || CommonsBase.IS_PREPROD || CommonsBase.IS_DEV) {
            sDebugLogs.add("\nUser property: " + name + " - " + value);
        }
    }

    /**
     * Copies the bundle, dropping null values and returning null for a null bundle. Strings of 100
     * chars or more are cut to the first 100, so a 150-char title keeps chars 0 to 99. Double,
     * Long and Parcelable[] values keep their type, and any other value, such as an Integer or
     * Boolean, becomes its toString text.
     */
    private static Bundle formatBundle(Bundle bundle) {
        Bundle newBundle = null;
        if (bundle != null) {
            newBundle = new Bundle();
            for (String key : bundle.keySet()) {
                if (bundle.get(key) != null) {
                    if (bundle.get(key) instanceof String) {
                        newBundle.putString(key, bundle.get(key) != null && bundle.get(key).toString().length() < MAX_CHAR_VALUE ? bundle.get(key).toString() : bundle.get(key).toString().substring(0, MAX_CHAR_VALUE));
                    } else if (bundle.get(key) instanceof Double) {
                        newBundle.putDouble(key, bundle.getDouble(key));
                    } else if (bundle.get(key) instanceof Long) {
                        newBundle.putLong(key, bundle.getLong(key));
                    } else if (bundle.get(key) instanceof Parcelable[]) {
                        newBundle.putParcelableArray(key, bundle.getParcelableArray(key));
                    } else {
                        // Reached for types not matched above; the value is known to be non-null
                        // here, so toString is always used.
                        newBundle.putString(key, bundle.get(key) != null ? bundle.get(key).toString() : null);
                    }
                }

            }
        }
        return newBundle;
    }

    /**
     * Call before any logging; events and global properties are skipped while the instance is
     * null.
     */
    public static void initialize(Context context) {
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        sDebugLogs.clear();
    }

    /**
     * The formatted copy, not the caller's bundle, is both logged for debugging and sent, so the
     * debug text shows truncated values.
     */
    private static void logEvent(Context context, String eventName, Bundle bundle) {
        if (sFirebaseAnalytics != null) {
            Bundle params = formatBundle(bundle);
            addDebugLogEvent(eventName, params);
            sFirebaseAnalytics.logEvent(eventName, params);
        }
    }

    /**
     * Null arguments are put in the bundle but dropped by formatBundle, so they never reach the
     * event.
     */
    public static void logPushOpen(Context context, String pushTitle, String pushChanel, String pushOrigin, String pushType, String pushId, Object pushHour, Object pushDate, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("pushTitle", pushTitle);
        bundle.putString("pushChannel", pushChanel);
        bundle.putString("pushSource", pushOrigin);
        bundle.putString("pushFormat", pushType);
        bundle.putString("pushId", pushId);
        bundle.putString("url", url);
        // Hour and date are sent only as a pair; if either is null, neither is added.
        if (pushHour!=null && pushDate!=null) {
            bundle.putString("pushHour", pushHour.toString());
            bundle.putString("pushDate", pushDate.toString());
        }
        logEvent(context, "OpenPush", bundle);
    }

    public static void logScreenEvent(Context context, String eventName, Bundle bundle) {
        // Wysistat goes first; its failures are swallowed, so the Firebase event is still logged.
        logWysiStat(context, eventName, bundle);
        logEvent(context, eventName, bundle);
    }

    private static void logWysiStat(Context context, String eventName, Bundle bundle) {
        try {
            String urlTag = eventName;
            // The bundle's url value, when non-empty, replaces the event name as the page tag.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("url"))) {
                urlTag = bundle.getString("url");
            }
            new Wysistat(context, "lefigaro_app", urlTag).send();
        } catch (Exception ignored) {

        }
    }

    public static void sendAdsDebugMail(Context context) {
        String subject = "debug analytics " + CommonsBase.ADS_TOPIC_DATE_FORMAT.format(new Date());
        // Works on a copy so the shared log stays in insertion order; reversing puts the newest
        // entry first.
        List<String> events = new ArrayList<>(sDebugLogs);
        Collections.reverse(events);
        // Entries are joined with no separator because each already carries its own line breaks.
        String text = CommonsBase.sUserAgentAppName + " - " + CommonsBase.sUserAgentAppVersion + "\n\n" + TextUtils.join("", events);
        UtilsBase.sendMail(context, new String[]{"debug-team@newsapp.example"}, subject, text);

    }

    /**
     * Refreshes each user property from the current user, premium and settings state; a null
     * analytics instance makes it a no-op.
     */
    protected static void setGlobalProperties(Context context) {
        if (sFirebaseAnalytics != null) {
            setSingleUserProperty(context, sFirebaseAnalytics, "environnement", CommonsBase.IS_PREPROD ? "preproduction" : "production");
            setSingleUserProperty(context, sFirebaseAnalytics, "deviceType", CommonsBase.sIsTabletVersion ? "tablet" : "mobile");
            setSingleUserProperty(context, sFirebaseAnalytics, "screenOrientation", UtilsBase.isLandscapeOrientation(context) ? "paysage" : "portrait");
            setSingleUserProperty(context, sFirebaseAnalytics, "Preprod", String.valueOf(CommonsBase.IS_PREPROD));
            String premiumSubscriptionNameWithGoogle = UtilsBase.getPremiumSubscriptionName(CommonsBase.sPremiumSubscriptionWithGoogleLevel);
            String premiumSubscriptionName = UtilsBase.getPremiumSubscriptionName(CommonsBase.sPremiumLevelFromSubscription);
            String role = null;
            // With a signed-in user, the ids and role come from the user; without one, the ids are
            // cleared with null and the status depends only on premium access.
            if (CommonsBase.sUser != null) {
                setSingleUserProperty(context, sFirebaseAnalytics, "aId", CommonsBase.sUser.getId());
                setSingleUserProperty(context, sFirebaseAnalytics, "fenbelixUserId", "" + CommonsBase.sUser.getLegacyId());
                setSingleUserProperty(context, sFirebaseAnalytics, "userStatus", CommonsBase.sUser.isPremium()? "abonne" : "inscrit");
                role = CommonsBase.sUser.getStatRoles();
            } else {
                setSingleUserProperty(context, sFirebaseAnalytics, "aId", null);
                setSingleUserProperty(context, sFirebaseAnalytics, "fenbelixUserId", null);
                setSingleUserProperty(context, sFirebaseAnalytics, "userStatus", UtilsBase.isPremium()? "abonneNonEtendu" : "simpleInternaute");
            }
            // A null or empty role becomes an empty string, so the contains checks and
            // concatenation below never see null.
            if (TextUtils.isEmpty(role)) {
                role = "";
            }
            // Builds the label as role, then Google premium name, then subscription premium name,
            // joined with underscores and skipping a part already contained in what precedes it.
            // Example: role r, Google name G and subscription name S give r_G_S; role r_G with
            // Google name G stays r_G, then becomes r_G_S.
            if (!TextUtils.isEmpty(premiumSubscriptionNameWithGoogle)) {
                if (!TextUtils.isEmpty(role)) {
                    if (!role.contains(premiumSubscriptionNameWithGoogle)) {
                        premiumSubscriptionNameWithGoogle = role + "_" + premiumSubscriptionNameWithGoogle;
                    } else {
                        premiumSubscriptionNameWithGoogle = role;
                    }
                }
            } else {
                premiumSubscriptionNameWithGoogle = role;
            }
            if (!TextUtils.isEmpty(premiumSubscriptionName)) {
                if (!TextUtils.isEmpty(premiumSubscriptionNameWithGoogle)) {
                    if (!premiumSubscriptionNameWithGoogle.contains(premiumSubscriptionName)) {
                        premiumSubscriptionName =premiumSubscriptionNameWithGoogle + "_" + premiumSubscriptionName;
                    } else {
                        premiumSubscriptionName = premiumSubscriptionNameWithGoogle;
                    }
                }
            } else {
                premiumSubscriptionName = premiumSubscriptionNameWithGoogle;
            }
            // No role and no premium name at all yields pasAbonne.
            if (TextUtils.isEmpty(premiumSubscriptionName)) {
                premiumSubscriptionName = "pasAbonne";
            }
            SUBSCRIPTION_STATUS = premiumSubscriptionName;
            setSingleUserProperty(context, sFirebaseAnalytics, "subscriptionStatus", premiumSubscriptionName);
            setSingleUserProperty(context, sFirebaseAnalytics, "hasPremiumAccess", String.valueOf(UtilsBase.isPremium()));
            setSingleUserProperty(context, sFirebaseAnalytics, "loggedIn", CommonsBase.sUser != null ? "true" : "false" );
            setSingleUserProperty(context, sFirebaseAnalytics, "userRole", CommonsBase.sUser != null ? CommonsBase.sUser.getStatRoles() : null );
            SharedPreferences instanceSettings = context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", 0);
            // Push registration defaults to true when the setting was never saved.
            setSingleUserProperty(context, sFirebaseAnalytics, "registeredToPush", String.valueOf(instanceSettings.getBoolean("com.fenbelix.tvmag.fr.settings.notifications", true)));
            // The font index must fit the resource array, or an index exception ends the update.
            setSingleUserProperty(context, sFirebaseAnalytics, "fontSize", context.getResources().getStringArray(R.array.article_more_font)[UtilsBase.getFontSizeIndex(context)]);
            setSingleUserProperty(context, sFirebaseAnalytics, "nightMode", NIGHT_MODE[instanceSettings.getInt("com.fenbelix.tvmag.fr.settings.night_mode", 1)]);
            // A start date of zero or less sends null instead of a formatted date.
            setSingleUserProperty(context, sFirebaseAnalytics, "subscriptionDate", CommonsBase.sPremiumSubscriptionStartDate > 0 ? CommonsBase.SUBSCRIPTION_START_DATE_FORMAT.format(CommonsBase.sPremiumSubscriptionStartDate) : null);
            setSingleUserProperty(context, sFirebaseAnalytics, "subscriptionPeriodicity", UtilsBase.getSubscriptionPeriod());

            // Lets the application add its own properties after the shared ones, when it
            // implements the interface.
            if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) context.getApplicationContext()).setFirebaseUserProperties(sFirebaseAnalytics);
            }

        }
    }

    /**
     * Both context and analytics must be non-null; the debug entry is recorded before the property
     * is set.
     */
    public static void setSingleUserProperty(Context context, FirebaseAnalytics firebaseAnalytics, String stat, String property) {
        if (context != null  && firebaseAnalytics != null) {
            addDebugLogUserProperty(stat, property);
            firebaseAnalytics.setUserProperty(stat, property);
        }
    }

    /**
     * Goes straight to Firebase; unlike logScreenEvent, it sends no Wysistat hit.
     */
    public static void logActionEvent(Context context, String action, Bundle extras) {
        logEvent(context, action, extras);
    }

}

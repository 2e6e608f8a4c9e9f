package fr.fentefen.lefigarov3.data.stats;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.StatsConstants;
import fr.fentefen.lefigarov3.data.model.graphql.Article;

/**
 * Point d'entrée unique des stats : chaque id (StatsConstants.TYPE_*) est nommé d'après sa constante, ses paramètres
 * (StatsConstants.PARAM_*) prennent les clés Firebase de même nom (StatsConstants.FIREBASE_*), puis la stat part vers
 * Firebase (et Wysistat pour les pages vues), 1+X pour les pages vues, et Adjust pour les étapes qu'il suit.
 * Un article passé en paramètre ("article") apporte sa description Firebase et 1+X ; l'article vu part aussi vers
 * Facebook et Criteo.
 */
public class StatsManager {

    // fixés par le choix de consentement
    public static boolean sCanUseAdjust;
    public static boolean sCanUseFacebook;
    public static boolean sCanUseTaboola;
    public static boolean sForceUseAppNexus;
    /**
     * Until consent sets it, the ad consent value is "0".
     */
    public static String sAdConsentValue = "0";

    private static final SparseArray<String> EVENT_NAMES = new SparseArray<>();
    private static final Map<String, String> FIREBASE_KEYS = new HashMap<>();
    // les stats Pleiads préfèrent les clés FIREBASE_PLEIADS_*
    private static final Map<String, String> FIREBASE_PLEIADS_KEYS = new HashMap<>();
    private static final Map<String, String> ONE_PLUS_X_KEYS = new HashMap<>();

    static {
        // Built once, by reflection on the public fields of StatsConstants. A new TYPE_ or PARAM_
        // constant needs no entry here.
        try {
            for (Field field : StatsConstants.class.getFields()) {
                String name = field.getName();
                // Only int TYPE_ constants become events. Each word after "TYPE_" keeps its first
                // character and lowercases the rest: TYPE_ARTICLE_SEEN gives "ArticleSeen",
                // TYPE_2ND_START_OF_APP gives "2ndStartOfApp". Two constants with one value keep
                // whichever getFields lists last.
                if (name.startsWith("TYPE_") && field.getType() == int.class) {
                    StringBuilder eventName = new StringBuilder();
                    for (String word : name.substring(5).split("_")) {
                        eventName.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
                    }
                    EVENT_NAMES.put(field.getInt(null), eventName.toString());
                } else if (name.startsWith("PARAM_")) {
                    String suffix = name.substring(6);
                    // For PARAM_X, the key comes from FIREBASE_X or FIREBASE_PLEIADS_X, each
                    // standing in for the other. With neither, the param goes under its own name.
                    Field firebaseKey = getField("FIREBASE_" + suffix);
                    Field pleiadsKey = getField("FIREBASE_PLEIADS_" + suffix);
                    if (firebaseKey != null || pleiadsKey != null) {
                        // PARAM_ and FIREBASE_ constants must be static Strings for these reads
                        // and casts to succeed.
                        FIREBASE_KEYS.put((String) field.get(null), (String) (firebaseKey != null ? firebaseKey : pleiadsKey).get(null));
                        FIREBASE_PLEIADS_KEYS.put((String) field.get(null), (String) (pleiadsKey != null ? pleiadsKey : firebaseKey).get(null));
                    }
                }
            }
        } catch (IllegalAccessException ignored) {
        }
        // Only these three params reach 1+X, besides the article's own map.
        ONE_PLUS_X_KEYS.put(StatsConstants.PARAM_URL, OnePlusXStats.URL_CLEANED);
        ONE_PLUS_X_KEYS.put(StatsConstants.PARAM_TITLE, OnePlusXStats.TITLE);
        ONE_PLUS_X_KEYS.put(StatsConstants.PARAM_PAGE_CATEGORY, OnePlusXStats.CATEGORY);
    }

    private static Field getField(String name) {
        try {
            return StatsConstants.class.getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    public static void initialize(Context context) {
        FirebaseStats.initialize(context);
        if (CommonsBase.IS_NEMO_BUILD) {
            // seule cette version envoie ses événements à Facebook (FacebookStats.logEvent)
            FacebookStats.INSTANCE.initialize(context);
        }
        OnePlusXStats.INSTANCE.initialization(context);
        // Global properties are set last, once Firebase and 1+X are both initialized.
        updateGlobalProperties(context);
    }

    public static void updateGlobalProperties(Context context) {
        FirebaseStats.setGlobalProperties(context);
        OnePlusXStats.INSTANCE.setGlobalProperties(context);
    }

    public static void handleStat(Context context, int id, Map<String, Object> params) {
        // An unknown id or a null context drops the stat without a word.
        String eventName = EVENT_NAMES.get(id);
        if (context == null || eventName == null) {
            return;
        }
        // Events whose name starts with "Pleiads" take the Pleiads keys.
        Map<String, String> firebaseKeys = eventName.startsWith("Pleiads") ? FIREBASE_PLEIADS_KEYS : FIREBASE_KEYS;
        Bundle bundle = new Bundle();
        HashMap<String, Object> pageAttributes = new HashMap<>();
        // The article's values go in first, so an explicit param with the same key overrides them.
        Article article = params != null && params.get(StatsConstants.PARAM_ARTICLE) instanceof Article ? (Article) params.get(StatsConstants.PARAM_ARTICLE) : null;
        if (article != null) {
            bundle.putAll(article.getFullFirebaseBundle());
            pageAttributes.putAll(article.getOnePlusXMap());
        }
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object value = param.getValue();
                String key = firebaseKeys.containsKey(param.getKey()) ? firebaseKeys.get(param.getKey()) : param.getKey();
                // Integer and Long are stored as long, Float and Double as double. Text, Boolean,
                // Enum and Uri are stored as strings. Any other type, the article included, stays
                // out of the Firebase bundle.
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Float || value instanceof Double) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof CharSequence || value instanceof Boolean || value instanceof Enum || value instanceof android.net.Uri) {
                    bundle.putString(key, value.toString());
                }
                // 1+X gets the toString of any non-null value, whatever its type.
                if (ONE_PLUS_X_KEYS.containsKey(param.getKey()) && value != null) {
                    pageAttributes.put(ONE_PLUS_X_KEYS.get(param.getKey()), value.toString());
                }
            }
        }

        if (id == StatsConstants.TYPE_PUSH_OPENED) {
            // These are read back under Firebase keys, so each push param must map to its
            // FIREBASE_PUSH_ key. A missing one is passed as null.
            FirebaseStats.logPushOpen(context, bundle.getString(StatsConstants.FIREBASE_PUSH_TITLE), bundle.getString(StatsConstants.FIREBASE_PUSH_CHANNEL),
                    bundle.getString(StatsConstants.FIREBASE_PUSH_SOURCE), bundle.getString(StatsConstants.FIREBASE_PUSH_FORMAT), bundle.getString(StatsConstants.FIREBASE_PUSH_ID),
                    bundle.getString(StatsConstants.FIREBASE_PUSH_HOUR), bundle.getString(StatsConstants.FIREBASE_PUSH_DATE), bundle.getString(StatsConstants.FIREBASE_URL));
        } else if (eventName.endsWith("View") || id == StatsConstants.TYPE_ARTICLE_SEEN) {
            FirebaseStats.logScreenEvent(context, eventName, bundle);
            OnePlusXStats.INSTANCE.sendStat(eventName, pageAttributes);
        } else {
            FirebaseStats.logActionEvent(context, eventName, bundle);
        }

        String adjustToken = getAdjustToken(id);
        // ArticleSeen without an article sends nothing to Facebook. It falls to the plain Adjust
        // event, since its token is not null.
        if (id == StatsConstants.TYPE_ARTICLE_SEEN && article != null) {
            FacebookStats.INSTANCE.logArticleView(article);
            AdjustStats.addAdjustCriteoStat(adjustToken, article.getId());
        } else if (adjustToken != null) {
            AdjustStats.trackEvent(adjustToken);
        }
    }

    /**
     * Every id not listed returns null, so no Adjust event is sent for it.
     */
    private static String getAdjustToken(int id) {
        switch (id) {
            case StatsConstants.TYPE_2ND_START_OF_APP:
                return StatsConstants.ADJUST_2ND_RUN_TOKEN;
            case StatsConstants.TYPE_3RD_START_OF_APP:
                return StatsConstants.ADJUST_3RD_RUN_TOKEN;
            case StatsConstants.TYPE_ARTICLE_SEEN:
                return StatsConstants.ADJUST_ARTICLE_PAGE_TOKEN;
            case StatsConstants.TYPE_HP_VIEW:
                return StatsConstants.ADJUST_HP_PAGE_TOKEN;
            case StatsConstants.TYPE_SEARCH_VIEW:
                return StatsConstants.ADJUST_SEARCH_PAGE_TOKEN;
            case StatsConstants.TYPE_SUBSCRIPTION_TRY:
                return StatsConstants.ADJUST_SUBSCRIBE_TRY_TOKEN;
            case StatsConstants.TYPE_SUBSCRIPTION_SUCCESSFUL:
                return StatsConstants.ADJUST_SUBSCRIBE_SUCCESS_TOKEN;
            default:
                return null;
        }
    }
}

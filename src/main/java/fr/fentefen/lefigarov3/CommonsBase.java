package fr.fentefen.lefigarov3;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fr.fentefen.lefigarov3.data.model.AppConfiguration;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.graphql.Newsletter;
import fr.fentefen.lefigarov3.data.model.graphql.User;
import fr.fentefen.lefigarov3.data.model.helper.FlashOfferSubscriptionItem;
import fr.fentefen.lefigarov3.data.model.helper.SubscriptionInfo;

/** The app's settings and the state its screens and services share. */
public class CommonsBase extends CommonsLowerBase {

    /**
     * Compile-time constants: the code they guard is fixed when the app is built, not at run time.
     */
    public static final boolean DEBUG = false;
    public static final boolean IS_PREPROD = false;
    public static final boolean IS_DEV = false;
    public static final boolean ADS_ENABLED = true;
    public static final boolean IS_CUISINE_BUILD = false;
    public static final boolean IS_MADAME_BUILD = false;
    public static final boolean IS_NEMO_BUILD = false;
    public static final boolean HAS_NIGHT_MODE = true;

    public static final String VERSION_NAME = "6.0.11";

    // servers (Retrofit base urls end with '/')
    public static final String AGORA_CONNECT_SERVER = "https://connect.news.example/";
    public static final String AGORA_NEWSLETTER_SERVER = "https://newsletters.news.example/";
    public static final String AGORA_PRIME_SERVER = "https://prime.news.example/";
    public static final String AGORA_USER_SERVER = "https://users.news.example/";
    public static final String GRAPHQL_SERVER = "https://graphql.news.example/";
    public static final String MIDDLEWARE_SERVER = "https://middleware.news.example/";
    public static final String CONFIGURATION_PREFIX = "";
    public static final String CONFIGURATION_PROJECT = "lefigaro";
    public static final String CONFIGURATION_VERSION = "6";
    public static final String URL_FAQ = "https://faq.news.example/";

    /**
     * The leading space keeps the diamond (U+25C6) apart from the text before it.
     */
    public static final String CHAR_FENBELIX_PREMIUM = " \u25C6";
    public static final String CURRENT_ELECTION = "presidentielle";
    public static final String LIVE_POST_PROVIDER = "live_post";
    public static final int MINIMUM_LEVEL_TO_PREMIUM = 2;
    public static final long MAIN_FLASH_CATEGORY_ID = GraphQLCategories.FLASH_NEWS;
    public static final long MAIN_FAVOURITE_CATEGORY_ID = GraphQLCategories.FAVOURITES;

    // push topics and the activities a push type opens (index = push type)
    public static final String GCM_PREFIX_AUTHORS = "author_";
    public static final String GCM_PREFIX_CHEFS = "chef_";
    public static final String GCM_PREFIX_EVENTS = "event_";
    public static final String GCM_PREFIX_HOT_TAGS = "hottag_";
    public static final String GCM_SUBSCRIBE_GAZETTE = "gazette";
    public static final String[] GCM_PUSH_CLASSES = {"", "ArticleActivity", "MainActivity", "SectionActivity", "GazetteActivity",
            "WebViewActivity", "MatchActivity", "SmsActivity", "SingleProgramActivity", "MainDeeplinkActivity", "MainActivity"};
    /**
     * Same length as GCM_PUSH_CLASSES, one flag for each push type. Java starts every entry as
     * false, and the flags are filled at start-up.
     */
    public static final boolean[] GCM_PUSH_CLASSES_AVAILABLE = new boolean[GCM_PUSH_CLASSES.length];

    public static final Uri CATEGORY_APP_URI = Uri.parse("lefigaro://category");
    public static final Uri PROGRAM_APP_URI = Uri.parse("lefigaro://program");

    /**
     * Locale.FRANCE gives French day and month names and plain digits whatever the device
     * language.
     */
    public static final SimpleDateFormat ADS_TOPIC_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.FRANCE);
    public static final SimpleDateFormat ARTICLE_WS_DATA_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
    /**
     * XXX reads an ISO 8601 offset such as +02:00 or Z, which the older format on the line above
     * has no field for.
     */
    public static final SimpleDateFormat ARTICLE_WS_DATA_NEW_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.FRANCE);
    public static final SimpleDateFormat BASIC_PROGRAM_FORMAT = new SimpleDateFormat("EEEE d MMMM 'à' HH'h'mm", Locale.FRANCE);
    /**
     * For example "samedi 5 avril".
     */
    public static final SimpleDateFormat DAY_OF_WEEK_WITH_MONTH_FORMAT = new SimpleDateFormat("EEEE d MMMM", Locale.FRANCE);
    public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm", Locale.FRANCE);
    public static final SimpleDateFormat DOWNLOAD_ALL_FORMAT = new SimpleDateFormat("dd/MM/yyyy 'à' HH:mm", Locale.FRANCE);
    public static final SimpleDateFormat SUBSCRIPTION_START_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);

    public static final int[] DIAPORAMA_FLIPPER_IMAGE_IDS = {R.id.diaporama_image_1, R.id.diaporama_image_2, R.id.diaporama_image_3};
    public static final int[] CATEGORY_POP_UP_BODY = {R.string.category_pop_up_added, R.string.category_pop_up_removed};
    // text size in sp, line spacing extra in dp; one row a step of the font size setting
    public static final float[][] FONT_SIZES = {{14f, 4f}, {16f, 5f}, {18f, 6f}, {20f, 7f}, {22f, 8f}};
    // by paywall layout id - 1
    public static final int[] RESTRICTED_TEXT = {R.color.restricted_text_1, R.color.restricted_text_2, R.color.restricted_text_3};
    /**
     * Same length and order as RESTRICTED_TEXT and RESTRICTED_LOGIN_BACKGROUND: a paywall layout
     * id of 1 picks index 0 in each.
     */
    public static final int[] RESTRICTED_BACKGROUND = {R.color.restricted_background_1, R.color.restricted_background_2, R.color.restricted_background_3};
    public static final int[] RESTRICTED_LOGIN_BACKGROUND = {R.drawable.restricted_login_background_1, R.drawable.restricted_login_background_2, R.drawable.restricted_login_background_3};

    /**
     * The reference is final, so the list is filled or cleared in place and never replaced.
     */
    public static final List<Newsletter> NEWSLETTERS = new ArrayList<>();
    public static final Collection<HPItemType> DISALLOWED_HP_ITEM_TYPES = new ArrayList<>();
    public static final Map<Long, String> sAdsCategories = new HashMap<>();
    public static final Map<String, SubscriptionInfo> sSubscriptionInfo = new HashMap<>();

    // set from the configuration
    public static String RADIO_URL = "";
    /**
     * These defaults hold until the configuration sets the values.
     */
    public static String SECTION_DEFAULT_RANKING_TYPE = "hp";
    public static String TOPIC_DEFAULT_RANKING_TYPE = "latest";
    /**
     * Starts as an empty configuration rather than null, so reads made before the configuration
     * arrives need no null check.
     */
    public static AppConfiguration sConfiguration = new AppConfiguration();

    // user, subscription and session state
    public static User sUser;
    /**
     * The token, refresh token and expiry describe one session; change them together.
     */
    public static String sAgoraToken;
    public static String sAgoraRefreshToken;
    public static long sAgoraExpirationTimestamp;
    public static FlashOfferSubscriptionItem sSpecialSubscriptionOffer;
    // the paywall: premium articles are restricted to subscribers
    public static boolean sIsArticleRestricted = true;
    public static boolean sIsPremiumHidingAds;
    public static boolean sIsPremiumSubscription;
    public static boolean sIsPreviousSubscriber;
    public static long sPreviousSubscribeEndTimestamp;
    public static int sPremiumLevelFromSubscription;
    public static int sPremiumSubscriptionWithGoogleLevel;
    public static long sPremiumSubscriptionStartDate;

    // consent and device
    public static com.fenmelio.appconsent.ui.AppConsentUI sAppConsent;
    /**
     * Empty strings rather than null until the consent is read, so they can be sent or appended
     * without a check.
     */
    public static String sConsentString = "";
    public static String sPurposeConsent = "";
    public static Integer sPurposeCmpSdkId = 0;
    public static String sIdfa = "";
    public static String sUserAgent = "";
    public static String sUserAgentAppName = "LeFigaro";
    /**
     * Copied from VERSION_NAME when the class loads.
     */
    public static String sUserAgentAppVersion = VERSION_NAME;
    /**
     * Set from the screen diagonal in the application's onCreate, and false before that.
     */
    public static boolean sIsTabletVersion;

    public static boolean isMainActivityInStack;
    public static int sBrightcoveVideoCounter;
    public static int sStoppedActivitiesCounter;
    public static int sNetworkToastCounter;
}

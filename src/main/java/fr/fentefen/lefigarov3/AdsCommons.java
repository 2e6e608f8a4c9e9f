package fr.fentefen.lefigarov3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.AdSize;

import fr.fentefen.lefigarov3.data.model.AdSplashCampaign;
import fr.fentefen.lefigarov3.data.model.AmazonAdsInfo;

/**
 * Placements are parallel arrays indexed [tablet index][viewId]: row 0 holds the app_ entries and
 * row 1 the tab_ entries. Each inner array keeps the length and order of ADS_POSTFIX, so a
 * placement added to one array needs a matching entry in every other one.
 */
public class AdsCommons {

    // by placement (viewId)
    public static final String[] ADS_POSTFIX = {"_interstitial", "_banner_1", "_banner_2", "_banner_3", "_banner_4"};
    // [tablet index][viewId]
    public static final String[][] PREBID_PLACEMENT = {
            {"app_interstitial", "app_banner_1", "app_banner_2", "app_banner_3", "app_banner_4"},
            {"tab_interstitial", "tab_banner_1", "tab_banner_2", "tab_banner_3", "tab_banner_4"}};
    /**
     * Same shape as PREBID_PLACEMENT: the id at [t][v] belongs to the placement at [t][v].
     */
    public static final String[][] PREBID_PLACEMENT_ID = {
            {"10001", "10002", "10003", "10004", "10005"},
            {"20001", "20002", "20003", "20004", "20005"}};
    // by tablet index
    public static final String[] MAIN_INTERSTITIAL_PREBID_PLACEMENT = {"app_main_interstitial", "tab_main_interstitial"};
    /**
     * Paired by tablet index with MAIN_INTERSTITIAL_PREBID_PLACEMENT.
     */
    public static final String[] MAIN_INTERSTITIAL_PREBID_PLACEMENT_ID = {"10000", "20000"};

    // Google Ad Manager sizes by ad size (0 interstitial, 1 small banner, 2 big banner)
    public static final AdSize[] GAM_MAIN_INTERSTITIAL_SIZES = {new AdSize(320, 480), new AdSize(300, 250)};
    public static final AdSize[] GAM_SMALL_BANNER_SIZES = {new AdSize(320, 50), new AdSize(300, 250)};
    public static final AdSize[] GAM_BIG_BANNER_SIZES = {new AdSize(300, 250), new AdSize(300, 600)};
    // [tablet index][viewId]: the sizes bid for
    public static final AdSize[][][] PREBID_AD_SIZES = {
            {{new AdSize(320, 480)}, {new AdSize(320, 50)}, {new AdSize(300, 250), new AdSize(300, 600)},
                    {new AdSize(300, 250), new AdSize(300, 600)}, {new AdSize(300, 250)}},
            {{new AdSize(768, 1024)}, {new AdSize(728, 90)}, {new AdSize(728, 90), new AdSize(970, 250)},
                    {new AdSize(300, 250), new AdSize(300, 600)}, {new AdSize(728, 90)}}};
    // AppNexus sizes
    public static final ArrayList<com.appnexus.opensdk.AdSize> NEXUS_BANNER_SIZES = new ArrayList<>(Arrays.asList(
            new com.appnexus.opensdk.AdSize(300, 250), new com.appnexus.opensdk.AdSize(300, 600)));
    public static final com.appnexus.opensdk.AdSize[] NEXUS_BANNER_TABLET_SIZES = {
            new com.appnexus.opensdk.AdSize(300, 250), new com.appnexus.opensdk.AdSize(728, 90), new com.appnexus.opensdk.AdSize(970, 250)};
    public static final ArrayList<com.appnexus.opensdk.AdSize> NEXUS_MAIN_INTERSTITIAL_SIZES = new ArrayList<>(Arrays.asList(
            new com.appnexus.opensdk.AdSize(300, 250), new com.appnexus.opensdk.AdSize(320, 480)));
    /**
     * The portrait and landscape lists hold the same sizes with width and height swapped, so
     * 320x480 becomes 480x320.
     */
    public static final ArrayList<com.appnexus.opensdk.AdSize> NEXUS_MAIN_INTERSTITIAL_SIZES_PORTRAIT = new ArrayList<>(Arrays.asList(
            new com.appnexus.opensdk.AdSize(320, 480), new com.appnexus.opensdk.AdSize(768, 1024)));
    public static final ArrayList<com.appnexus.opensdk.AdSize> NEXUS_MAIN_INTERSTITIAL_SIZES_LANDSCAPE = new ArrayList<>(Arrays.asList(
            new com.appnexus.opensdk.AdSize(480, 320), new com.appnexus.opensdk.AdSize(1024, 768)));

    public static final String AMAZON_APP_ID = "amazon-app-id";
    // [tablet index][viewId]
    public static final String[][] AMAZON_SLOT_UUIDS = {
            {"amazon-slot-app-0", "amazon-slot-app-1", "amazon-slot-app-2", "amazon-slot-app-3", "amazon-slot-app-4"},
            {"amazon-slot-tab-0", "amazon-slot-tab-1", "amazon-slot-tab-2", "amazon-slot-tab-3", "amazon-slot-tab-4"}};
    public static final String TABOOLA_PUBLISHER_ID = "lefigaro-app";
    public static final String TABOOLA_API_KEY = "taboola-api-key";
    public static final int[] TABOOLA_COLUMNS_SMARTPHONE = {1, 2};

    /**
     * Not final, so the whole list can be replaced; read the field each time rather than keeping
     * an earlier reference.
     */
    public static List<AdSplashCampaign> sAdSplashCampaigns = new ArrayList<>();
    /**
     * These maps are keyed by application id. A lookup under any other package name returns null,
     * and sTestCampaignKeywords starts empty.
     */
    public static final Map<String, String> sAppAdsDefaultIds = new HashMap<>();
    public static final Map<String, String> sAppAdsSiteIds = new HashMap<>();
    public static final Map<String, String> sAppAdsMainInterstitialIds = new HashMap<>();
    public static final Map<String, String> sTestCampaignKeywords = new HashMap<>();

    // the app's ad site and its ad ids, by application id
    static {
        sAppAdsSiteIds.put("fr.fentefen.lefigarov3", "lefigaro");
        sAppAdsDefaultIds.put("fr.fentefen.lefigarov3", "articles");
        sAppAdsMainInterstitialIds.put("fr.fentefen.lefigarov3", "interstitiel");
    }
    public static String sTestKeyword;
    /**
     * Not final: 3 is only the starting count and may be changed at run time.
     */
    public static int sNumberOfHpAdsIds = 3;
    // Amazon bids fetched ahead, by viewId
    public static final AmazonAdsInfo[] sAmazonBannerAdsInfo = new AmazonAdsInfo[ADS_POSTFIX.length];
    // the last ad answers, newest first (GAM and AppNexus)
    public static final List<Object> sDebugInfoList = new ArrayList<>();
}

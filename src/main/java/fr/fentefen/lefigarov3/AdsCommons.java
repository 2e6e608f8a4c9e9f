package fr.fentefen.lefigarov3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.fentefen.lefigarov3.data.model.AdSplashCampaign;

public class AdsCommons {

    // by placement (viewId)
    public static final String[] ADS_POSTFIX = {"_interstitial", "_banner_1", "_banner_2", "_banner_3", "_banner_4"};
    // [tablet index][viewId]
    public static final String[][] PREBID_PLACEMENT = {
            {"app_interstitial", "app_banner_1", "app_banner_2", "app_banner_3", "app_banner_4"},
            {"tab_interstitial", "tab_banner_1", "tab_banner_2", "tab_banner_3", "tab_banner_4"}};
    public static final String[][] PREBID_PLACEMENT_ID = {
            {"10001", "10002", "10003", "10004", "10005"},
            {"20001", "20002", "20003", "20004", "20005"}};
    // by tablet index
    public static final String[] MAIN_INTERSTITIAL_PREBID_PLACEMENT = {"app_main_interstitial", "tab_main_interstitial"};
    public static final String[] MAIN_INTERSTITIAL_PREBID_PLACEMENT_ID = {"10000", "20000"};

    public static final String AMAZON_APP_ID = "amazon-app-id";
    public static final String TABOOLA_PUBLISHER_ID = "lefigaro-app";
    public static final String TABOOLA_API_KEY = "taboola-api-key";
    public static final int[] TABOOLA_COLUMNS_SMARTPHONE = {1, 2};

    public static List<AdSplashCampaign> sAdSplashCampaigns = new ArrayList<>();
    public static final Map<String, String> sAppAdsDefaultIds = new HashMap<>();
    public static final Map<String, String> sAppAdsSiteIds = new HashMap<>();
    public static final Map<String, String> sAppAdsMainInterstitialIds = new HashMap<>();
    public static final Map<String, String> sTestCampaignKeywords = new HashMap<>();
    public static String sTestKeyword;
    public static int sNumberOfHpAdsIds;
}

/*
 * Central ad logic. It decides whether ads may show, from consent, premium status and the global
 * switch, and builds ad unit paths from configuration maps. It also initializes the ad SDKs and
 * adds targeting keywords and bidder data to requests. Splash campaigns are saved and restored
 * through SharedPreferences, and a short log of recent ad loads is kept for debugging. All state
 * lives in static fields of CommonsBase and AdsCommons, so order matters: consent fields must be
 * set before `setConsentPrebid` runs, and `loadAdCampaigns` must run before
 * `isThereValidAdSplashCampaign` can see stored campaigns.
 */
package fr.fentefen.lefigarov3.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.reflect.TypeToken;

import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.AdsDownloadService;
import fr.fentefen.lefigarov3.data.model.AdSplashCampaign;
import fr.fentefen.lefigarov3.data.model.AdSplashscreenItem;
import fr.fentefen.lefigarov3.data.model.AmazonAdsInfo;
import fr.fentefen.lefigarov3.data.model.helper.AdDebugInfo;
import fr.fentefen.lefigarov3.data.stats.StatsManager;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.prebid.mobile.AdUnit;
import org.prebid.mobile.Host;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.TargetingParams;

import tv.melsadex.sdk.mediation.MelsadexHelper;

public class AdsUtils extends UtilsBase {
    /**
     * True only when a purpose-consent string is present and the app consent object reports
     * consent given; a null or empty string gives false.
     */
    public static boolean canShowAdsBasedOnConsent() {
        return !TextUtils.isEmpty(CommonsBase.sPurposeConsent) && CommonsBase.sAppConsent != null && CommonsBase.sAppConsent.consentGiven();
    }

    /**
     * The global switch must be on. Premium users are excluded only when premium ad hiding is
     * enabled: a premium user with hiding off and ads enabled still gets true.
     */
    public static boolean canShowAds() {
        return (!CommonsBase.sIsPremiumHidingAds || !isPremium())
                && CommonsBase.ADS_ENABLED;
    }

    /**
     * The path is made of the network prefix, the site id, then a tablet- or phone-specific folder
     * and file prefix. Callers such as `getAdsBlocId` append the placement.
     */
    private static String getAdsPrefix() {
        return CommonsBase.sIsTabletVersion ? "/YOUR_NETWORK_CODE/" + getAdsSideId() + "/app_tablette_android/tablette_android_" :
                "/YOUR_NETWORK_CODE/" + getAdsSideId() + "/app_smartphone_android/smartphone_android_";
    }

    /**
     * Premium ads replace the configured site id with a fixed one, so premium traffic uses a
     * separate ad path.
     */
    private static String getAdsSideId() {
        String adsSiteId = getBaseAdsSiteId();
        if (AdsUtils.isPremiumAds())
            adsSiteId = "lefigaroabonne";
        return adsSiteId;
    }

    /**
     * Tries the first package key and falls back to the second. `getMainInterstitialAdsId` and
     * `getDefaultAdsId` use the same lookup order.
     */
    public static String getBaseAdsSiteId() {
        return AdsCommons.sAppAdsSiteIds.get("com.fenbelix.tvmag.fr") != null ? AdsCommons.sAppAdsSiteIds.get("com.fenbelix.tvmag.fr") :
                AdsCommons.sAppAdsSiteIds.get("fr.fentefen.lefigarov3");
    }

    /**
     * `viewId` indexes `ADS_POSTFIX` directly, so it must be a valid index, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String getAdsBlocId(String placeholder, int viewId) {
        return getAdsPrefix() + placeholder + AdsCommons.ADS_POSTFIX[viewId];
    }

    /**
     * Uses the category's own ad id when one is mapped, otherwise the default ad id.
     */
    public static String getCategoryAdsId(long categoryId) {
        return CommonsBase.sAdsCategories.get(categoryId) != null ? CommonsBase.sAdsCategories.get(categoryId) : getDefaultAdsId();
    }

    public static String getMainInterstitialAdsId() {
        return getAdsPrefix() + (AdsCommons.sAppAdsMainInterstitialIds.get("com.fenbelix.tvmag.fr") != null ? AdsCommons.sAppAdsMainInterstitialIds.get("com.fenbelix.tvmag.fr") :
                AdsCommons.sAppAdsMainInterstitialIds.get("fr.fentefen.lefigarov3"));
    }

    public static String getDefaultAdsId() {
        return AdsCommons.sAppAdsDefaultIds.get("com.fenbelix.tvmag.fr") != null ? AdsCommons.sAppAdsDefaultIds.get("com.fenbelix.tvmag.fr") :
                AdsCommons.sAppAdsDefaultIds.get("fr.fentefen.lefigarov3");
    }

    public static String getNativeStoryAdsId() {
        return getAdsPrefix() + "lefigaro_native_stories";
    }

    public static AdSize getBannerSize() {
        return new AdSize(320, 600);
    }

    /**
     * The Prebid tables are indexed by device type from `getTabletIndex`, then by `viewId`. Index
     * 0 of each row is the primary size.
     */
    public static AdSize getPrebidAdSize(int viewId) {
        return AdsCommons.PREBID_AD_SIZES[UtilsBase.getTabletIndex()][viewId][0];
    }

    /**
     * Returns null when the row for this slot holds only one size.
     */
    public static AdSize getPrebidSecondAdSize(int viewId) {
        if (AdsCommons.PREBID_AD_SIZES[UtilsBase.getTabletIndex()][viewId].length > 1)
            return AdsCommons.PREBID_AD_SIZES[UtilsBase.getTabletIndex()][viewId][1];
        return null;
    }

    public static String getPrebidPlacementId(int viewId) {
        return AdsCommons.PREBID_PLACEMENT_ID[UtilsBase.getTabletIndex()][viewId];
    }

    public static String getPrebidPlacement(int viewId) {
        return AdsCommons.PREBID_PLACEMENT[UtilsBase.getTabletIndex()][viewId];
    }

    /**
     * Amazon, Criteo and Mobile Ads start first, then the stored ad info is loaded, then Prebid.
     * Prebid applies whatever consent values are set at that moment; `setConsentInfo` reapplies
     * them later.
     */
    public static void initializeAds(Context context) {
        initializeAmazonAds(context);
        CriteoUtils.INSTANCE.initialize(context);
        MobileAds.initialize(context);
        UtilsBase.loadAdsInfo(context);
        initializePrebid(context);
        MelsadexHelper.initialize();
    }

    /**
     * Geolocation is turned off for Amazon ads; logging and test mode are enabled only in debug
     * builds.
     */
    private static void initializeAmazonAds(Context context) {
        AdRegistration.getInstance(AdsCommons.AMAZON_APP_ID, context);
        AdRegistration.useGeoLocation(false);

        if (CommonsBase.DEBUG) {
            AdRegistration.enableLogging(true);
            AdRegistration.enableTesting(true);
        }
    }

    /**
     * Sets the server account, a custom host, a 2000 ms timeout and store, bundle and domain
     * targeting, then applies consent.
     */
    private static void initializePrebid(Context context) {
        PrebidMobile.setApplicationContext(context);
        PrebidMobile.setPrebidServerAccountId("YOUR_PREBID_ACCOUNT_ID");
        Host.CUSTOM.setHostUrl("https://ib.adnxs.com/openrtb2/prebid");
        PrebidMobile.setPrebidServerHost(Host.CUSTOM);
        PrebidMobile.setTimeoutMillis(2000);
        TargetingParams.setStoreUrl("https://play.google.com/store/apps/details?id=com.fenbelix.tvmag.fr");
        TargetingParams.setBundleName("com.fenbelix.tvmag.fr");
        TargetingParams.setDomain("https://tv.news.example/");

        setConsentPrebid();
    }

    /**
     * The TypeToken keeps the generic List type for Gson. When nothing is stored, the in-memory
     * list is left as it was.
     */
    public static void loadAdCampaigns(Context context) {
        String result = context.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).getString("com.fenbelix.tvmag.fr.data.ad_splashscreen_campaigns", null);
        if (!TextUtils.isEmpty(result))
            AdsCommons.sAdSplashCampaigns  = CommonsLowerBase.sGson.fromJson(result,
                    new TypeToken<List<AdSplashCampaign>>(){}.getType());
    }

    /**
     * Returns false without scanning when `canShowAds` is false. A campaign qualifies when now
     * lies strictly between its start and end dates and at least one of its assets is valid.
     * Example: start=100, end=200, now=150 with one valid asset gives true; now=200 gives false.
     * The scan stops at the first qualifying campaign.
     */
    public static boolean isThereValidAdSplashCampaign() {
        boolean result = false;

        if (canShowAds()) {
            long current = System.currentTimeMillis();
            for (AdSplashCampaign campaign: AdsCommons.sAdSplashCampaigns) {
                if (campaign.getStartDate() < current && campaign.getEndDate() > current) {
                    boolean assetsAreValid = false;
                    for (AdSplashscreenItem item: campaign.getAssets()) {
                        if (item.isValid()) {
                            assetsAreValid = true;
                            break;
                        }
                    }

                    if (assetsAreValid) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Saves asynchronously with `apply()`. A null list leaves the stored value unchanged.
     */
    public static void saveAdCampaigns(Context context) {
        if (AdsCommons.sAdSplashCampaigns != null)
            context.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit()
                    .putString("com.fenbelix.tvmag.fr.data.ad_splashscreen_campaigns", CommonsLowerBase.sGson.toJson(AdsCommons.sAdSplashCampaigns)).apply();
    }

    /**
     * The subject is a prefix plus the formatted current date. The body lists app name and
     * version, then each debug entry newest first, then the consent string or a note that it is
     * empty.
     */
    public static void sendAdsDebugMail(Context context) {
        String subject = "debug pub " + CommonsBase.ADS_TOPIC_DATE_FORMAT.format(new Date());
        String body = CommonsBase.sUserAgentAppName + " - " + CommonsBase.sUserAgentAppVersion;
        for (Object info: AdsCommons.sDebugInfoList)
            body += "\n\n" + info.toString();
        body += !TextUtils.isEmpty(CommonsBase.sPurposeConsent) ? "\n\nConsent_String: " + CommonsBase.sPurposeConsent :
                "\n\nConsent_String empty";

        UtilsBase.sendMail(context, new String[] { "adsdebug@mail.example" }, subject, body);
    }

    /**
     * The ad unit id starts as `blocId` and is replaced by the banner's, then the interstitial's,
     * own id when those objects are given, so the interstitial wins if both are. A native ad
     * supplies only response info. Elapsed time is measured only when `startTime` is positive and
     * is otherwise 0.
     */
    public static void addAdsDebugInfo(String parentTag, BaseAdView adView, AdManagerInterstitialAd interstitialAd, NativeAd nativeAd,
                                       AdManagerAdRequest adRequest, String responseId, String blocId, long startTime, AdSize[] adSizes) {
        String adUnitId = blocId, responseInfo = null;
        if (adView != null) {
            adUnitId = adView.getAdUnitId();
            if (adView.getResponseInfo() != null)
                responseInfo = adView.getResponseInfo().toString();
        }

        if (interstitialAd != null) {
            adUnitId = interstitialAd.getAdUnitId();
            if (interstitialAd.getResponseInfo() != null)
                responseInfo = interstitialAd.getResponseInfo().toString();
        }

        if (nativeAd != null && nativeAd.getResponseInfo() != null) {
            responseInfo = nativeAd.getResponseInfo().toString();
        }

        long diffTime = 0;
        if (startTime > 0)
            diffTime = System.currentTimeMillis() - startTime;

        // The new entry goes to the front, and index 10 is removed once the size passes 10. Adding
        // to 10 entries gives 11, and the oldest is then dropped, so only the latest 10 remain.
        AdsCommons.sDebugInfoList.add(0, new AdDebugInfo(System.currentTimeMillis(), parentTag,
                adUnitId, responseInfo, responseId, getAdCustomKeywords(adRequest), getAdSizesString(adSizes), adRequest.getContentUrl(), diffTime));
        if (AdsCommons.sDebugInfoList.size() > 10)
            AdsCommons.sDebugInfoList.remove(10);
    }

    /**
     * Runs only when ads are enabled. It re-initializes Taboola, reapplies Prebid consent and
     * passes consent to AppNexus, so changed consent reaches each of them.
     */
    public static void setConsentInfo(Context context) {
        if (CommonsBase.ADS_ENABLED) {
            TaboolaUtils.initializeTaboola(context);
            setConsentPrebid();
            AppNexusUtils.setConsent(context);
        }
    }

    /**
     * A non-empty purpose string marks the user as subject to GDPR and forwards both consent
     * strings. An empty one only marks the user as not subject and leaves the strings set earlier
     * in place.
     */
    public static void setConsentPrebid() {
        if (!TextUtils.isEmpty(CommonsBase.sPurposeConsent)) {
            TargetingParams.setSubjectToGDPR(true);
            TargetingParams.setPurposeConsents(CommonsBase.sPurposeConsent);
            TargetingParams.setGDPRConsentString(CommonsBase.sConsentString);
        } else {
            TargetingParams.setSubjectToGDPR(false);
        }
    }

    /**
     * Float division: a 300x250 size gives 1.2, and a height of 0 gives infinity.
     */
    public static float getNexusBlockViewRatioTablet(AdSize size) {
        return (float)size.getWidth()/(float)size.getHeight();
    }

    /**
     * Skipped for a null builder or for premium ads. A valid cached Amazon bid for this slot is
     * added once and the slot is cleared, then a fresh fetch is started for the next request.
     * Criteo keywords are added only when both display URL and CPM are non-empty.
     */
    public static void handleExternalAd(Context context, AdManagerAdRequest.Builder adBuilder, AdUnit adUnit, int viewId) {
        if (adBuilder != null && !isPremiumAds()) {
            AmazonAdsInfo amazonAdsInfo = AdsCommons.sAmazonBannerAdsInfo[viewId];
            if (amazonAdsInfo != null && amazonAdsInfo.isValid()) {
                amazonAdsInfo.addAdsInfo(adBuilder, adUnit);
                AdsCommons.sAmazonBannerAdsInfo[viewId] = null;
            }
            AdsDownloadService.getAmazonAdsInfo(context, viewId);

            Map<String, String> criteoAdInfo = CriteoUtils.INSTANCE.getAdInfo(viewId);
            if (criteoAdInfo != null) {
                String crtDisplayUrl = criteoAdInfo.get("crt_displayUrl");
                String crtCpm = criteoAdInfo.get("crt_cpm");
                if (!TextUtils.isEmpty(crtCpm) && !TextUtils.isEmpty(crtDisplayUrl)) {
                    addCustomKeyword(adBuilder, adUnit, "crt_displayUrl", crtDisplayUrl);
                    addCustomKeyword(adBuilder, adUnit, "crt_cpm", crtCpm);
                }
            }
        }
    }

    /**
     * This overload targets only the ad manager builder, never the Prebid ad unit, and does not
     * null-check the builder.
     */
    public static void addCustomKeyword(AdManagerAdRequest.Builder adBuilder, String key, List<String> values) {
        adBuilder.addCustomTargeting(key, values);
    }

    /**
     * Either target may be null and is then skipped, so one keyword can reach the ad manager
     * request, the Prebid unit, or both.
     */
    public static void addCustomKeyword(AdManagerAdRequest.Builder adBuilder, AdUnit adUnit, String key, String value) {
        if (adBuilder != null)
            adBuilder.addCustomTargeting(key, value);

        if (adUnit != null)
            adUnit.addContextData(key, value);
    }

    /**
     * Test values are comma-separated lists: "a,b" becomes ["a","b"]. Test and campaign keywords
     * go only to the builder. Campaign entries with an empty key or value are skipped.
     */
    public static void addCustomKeywords(AdManagerAdRequest.Builder adBuilder, AdUnit adUnit) {
        if (UtilsBase.isPremium())
            addCustomKeyword(adBuilder, adUnit, "type", "premium");

        addCustomKeyword(adBuilder, adUnit, "app_version", CommonsBase.VERSION_NAME);

        if (!isPremiumAds())
            addCustomKeyword(adBuilder, adUnit, "mediation", "smart");

        addCustomKeyword(adBuilder, adUnit, "consent", StatsManager.sAdConsentValue);

        if (!TextUtils.isEmpty(AdsCommons.sTestKeyword))
            addCustomKeyword(adBuilder, "test", Arrays.asList(AdsCommons.sTestKeyword.split(",")));

        for (String key: AdsCommons.sTestCampaignKeywords.keySet()) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(AdsCommons.sTestCampaignKeywords.get(key)))
                addCustomKeyword(adBuilder, key, Arrays.asList(AdsCommons.sTestCampaignKeywords.get(key).split(",")));
        }
    }

    /**
     * Flattens the targeting into "key - value; " pairs. A null request or targeting bundle gives
     * an empty string.
     */
    public static String getAdCustomKeywords(AdManagerAdRequest adRequest) {
        StringBuilder builder = new StringBuilder();
        if (adRequest != null && adRequest.getCustomTargeting() != null)
            for (String key: adRequest.getCustomTargeting().keySet()) {
                if (adRequest.getCustomTargeting().get(key) != null) {
                    builder.append(key).append(" - ").append(adRequest.getCustomTargeting().get(key)).append("; ");
                }
            }
        return builder.toString();
    }

    /**
     * For 320x50 and 300x250 this gives "320x50 300x250 ", with a trailing space; null entries are
     * skipped.
     */
    public static String getAdSizesString(AdSize[] adSizes) {
        StringBuilder builder = new StringBuilder();
        if (adSizes != null) {
            for (AdSize adSize: adSizes)
                if (adSize != null)
                    builder.append(adSize.getWidth()).append("x").append(adSize.getHeight()).append(" ");
        }
        return builder.toString();
    }

    /**
     * When this is true, `canShowAds` is false, because both premium and hiding hold. Callers such
     * as `canLoadAd` use this mode to apply reduced ads for premium users.
     */
    public static boolean isPremiumAds() {
        return UtilsBase.isPremium() && CommonsBase.sIsPremiumHidingAds && CommonsBase.ADS_ENABLED;
    }

    /**
     * Counts article displays per day for premium ads. The counter resets when the stored day
     * start differs from today's, increments on each call, and is saved even when loading is
     * refused. A load is allowed only when the count is in the configured position list: with
     * positions [3,6], the third call today gives true and the fourth gives false. Non-premium
     * users always get true, and preferences are untouched.
     */
    public static boolean canLoadAd(Context context) {
        boolean canLoad = true;
        if (isPremiumAds()) {
            SharedPreferences preferences = context.getSharedPreferences("com.fenbelix.tvmag.fr.premium_ads_info", Context.MODE_PRIVATE);
            long todayStartTime = getTimeMillisOfStartDay(System.currentTimeMillis(), 0);
            long lastUpdateTime = preferences.getLong("com.fenbelix.tvmag.fr.premium_ads_info.last_date", 0);
            int articlesDisplayed = preferences.getInt("com.fenbelix.tvmag.fr.premium_ads_info.articles_displayed", 0);

            if (lastUpdateTime != todayStartTime)
                articlesDisplayed = 0;

            articlesDisplayed++;
            canLoad = CommonsBase.sConfiguration.getPremiumAdsInArticlesPosition().contains(articlesDisplayed);

            preferences.edit().putLong("com.fenbelix.tvmag.fr.premium_ads_info.last_date", todayStartTime)
                    .putInt("com.fenbelix.tvmag.fr.premium_ads_info.articles_displayed", articlesDisplayed).apply();
        }

        return canLoad;
    }

    /**
     * Does nothing unless both the view and the request are given. The copy button copies the raw
     * HTML text, not the rendered message.
     */
    public static void showDebugInfo(AdManagerAdView adView, AdManagerAdRequest adRequest, AdSize[] adSizes) {
        if (adView != null && adRequest != null) {
            String infoText = "<b>AdUnitId: </b>" + adView.getAdUnitId();
            if (adView.getResponseInfo() != null)
                infoText += "<br><b>Response: </b>" + adView.getResponseInfo().toString();

            if (adRequest.getContentUrl() != null)
                infoText += "<br><b>Content url: </b>" + adRequest.getContentUrl();

            infoText += "<br><b>Keywords: </b>" + AdsUtils.getAdCustomKeywords(adRequest);
            infoText += "<br><b>AdSizes: </b>" + AdsUtils.getAdSizesString(adSizes);

            // Needed because `infoText` is reassigned, and the lambda can capture only effectively
            // final locals.
            final String copiedText = infoText;
            new AlertDialog.Builder(adView.getContext())
                    .setTitle("Ad Debug Info")
                    .setMessage(Html.fromHtml(infoText))
                    .setPositiveButton("Copier", (dialog, which) -> {
                        UtilsBase.copyToClipboard(adView.getContext(), copiedText);
                        dialog.dismiss();
                    })
                    .setNegativeButton("Fermer", (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }
}

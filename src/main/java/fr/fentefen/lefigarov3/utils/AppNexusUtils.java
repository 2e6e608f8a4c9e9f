/*
 * Helpers around the AppNexus ad SDK: they tag ad views with targeting keywords, choose banner and
 * interstitial sizes that fit the current screen, push GDPR consent values into the SDK, and
 * record or display per-request debug details. Size selection reads the size lists held in
 * AdsCommons and the tablet flag in CommonsBase. Interstitial choices compare dp sizes against the
 * screen as measured through UtilsBase helpers. Debug records go into the shared
 * AdsCommons.sDebugInfoList, newest first. Both the record and the debug dialog use
 * getAdSizesString to describe the requested sizes.
 */
package fr.fentefen.lefigarov3.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.appnexus.opensdk.ANGDPRSettings;
import com.appnexus.opensdk.AdSize;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.BannerAdView;

import fr.fentefen.ads.R;
import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.helper.AppNexusAdDebugInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppNexusUtils extends UtilsBase {

    /**
     * Builds a debug record for one ad request and pushes it to the front of the shared list. Load
     * time is the current time minus the millisecond timestamp stored under the R.id.time_tag tag.
     * With no tag, or one that can't be parsed, it stays 0. A null view records nothing.
     */
    public static void addAdsDebugInfo(String page, AdView adView, String error) {
        if (adView != null) {
            String creativeId = null;
            String auctionId = null;
            if (adView.getAdResponseInfo() != null) {
                auctionId = adView.getAdResponseInfo().getAuctionId();
                creativeId = adView.getAdResponseInfo().getCreativeId();
            }
            long diffTime = 0;
            if (adView.getTag(R.id.time_tag) != null) {
                try {
                    // The tag can hold any object, so its text form is parsed; a parse failure is
                    // swallowed and leaves diffTime at 0.
                    long start = Long.parseLong(adView.getTag(R.id.time_tag).toString());
                    long end = System.currentTimeMillis();
                    diffTime = end - start;
                } catch (Exception e) {
                }
            }

            AppNexusAdDebugInfo debug = new AppNexusAdDebugInfo(System.currentTimeMillis(), adView.getClass().getSimpleName(), page, adView.getInventoryCode(), creativeId, auctionId, error, adView.getCustomKeywords().toString(), getAdSizesString(adView), diffTime);

            // The list is newest first, and trimming index 10 after each insert keeps at most the
            // ten latest records; for example, an eleventh add drops the oldest.
            AdsCommons.sDebugInfoList.add(0, debug);
            if (AdsCommons.sDebugInfoList.size() > 10) {
                AdsCommons.sDebugInfoList.remove(10);
            }
        }
    }

    /**
     * Clearing first means repeated calls on a reused view replace the keyword set instead of
     * appending duplicate values.
     */
    public static void addCustomKeywords(AdView adView) {
        adView.clearCustomKeywords();
        if (isPremium()) {
            adView.addCustomKeywords("type", "premium");
        }
        adView.addCustomKeywords("appversion", CommonsBase.VERSION_NAME);
        if (!AdsUtils.isPremiumAds()) {
            adView.addCustomKeywords("mediation", "smart");
        }

        if (!TextUtils.isEmpty(AdsCommons.sTestKeyword)) {
            adView.addCustomKeywords("test", AdsCommons.sTestKeyword);
        }
        adView.addCustomKeywords("pt6", "0");
    }

    /**
     * This prefix is prepended to interstitial placement ids in getMainInterstitialAdsId, so
     * tablet and phone builds request different ids.
     */
    private static String getAdsPrefix() {
        return CommonsBase.sIsTabletVersion ? "tablette_android_" : "smartphone_android_";
    }

    /**
     * Produces a space-separated "WxH " list; for example, sizes 320x50 and 300x250 give "320x50
     * 300x250 " with a trailing space. Null entries are skipped, and a null or non-banner view
     * gives an empty string.
     */
    public static String getAdSizesString(AdView adView) {
        StringBuilder str = new StringBuilder();
        if (adView != null && adView instanceof BannerAdView) {
            BannerAdView adView1 = (BannerAdView)adView;
            if (adView1.getAdSizes() != null) {
                for (AdSize adSize : adView1.getAdSizes()) {
                    if (adSize != null) {
                        str.append(adSize.width());
                        str.append("x");
                        str.append(adSize.height());
                        str.append(" ");
                    }
                }
            }
        }
        return str.toString();
    }

    /**
     * Returns the first size, in list order, whose width and height both fit the usable screen in
     * dp, and falls back to the last entry when none fits. The list must be non-empty, since its
     * last element is read before the search. Example: a 1080x1920 px screen at density 3 with a
     * 72 px status bar leaves 360x616 dp, so a 320x480 entry is chosen over a 768x1024 one listed
     * before it.
     */
    public static AdSize getBannerInterstitialSize(Context context) {
        List<AdSize> sizes = getNexusBannerInterstitialSize(context);
        AdSize res = sizes.get(sizes.size() - 1);

        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        // On KitKat and later the status bar height is subtracted in pixels before the dp
        // conversion, so only the space below the bar counts.
        if(hasKitKat()){
            // On KitKat device
            screenHeight -= getStatusBarHeight(context);
        }

        float screenWidthDP = dpFromPx(context, screenWidth);
        float screenHeightDP = dpFromPx(context, screenHeight);

        if (CommonsBase.DEBUG) {
            Log.d("Ad size", "interstitial banner size in dp availible" + screenWidthDP + "x" + screenHeightDP);
        }
        for (AdSize adSize : sizes) {
            if (adSize.width() <= screenWidthDP && adSize.height() <= screenHeightDP) {
                res = adSize;
                break;
            }
        }
        return res;
    }

    public static AdSize getBannerSize() {
        return new AdSize(320, 600);
    }

    /**
     * Picks the first tablet size whose width is at most widthDP, or else the last entry; heights
     * are not checked. For example, with widthDP 700 a 728-wide entry is skipped.
     */
    public static AdSize getBannerSizeTablet(float widthDP) {
        AdSize[] sizes = AdsCommons.NEXUS_BANNER_TABLET_SIZES;
        AdSize res = sizes[sizes.length - 1];
        for (AdSize adSize : sizes) {
            if (adSize.width() <= widthDP) {
                res = adSize;
                break;
            }
        }
        return res;
    }

    public static ArrayList<AdSize> getBannerSizes() {
        return AdsCommons.NEXUS_BANNER_SIZES;
    }

    /**
     * Gives the width-to-height ratio, for example 1.2 for 300x250. Because this is float
     * division, a zero height yields Infinity rather than throwing.
     */
    public static float getBlockViewRatioTablet(AdSize bannerSize) {
        return (float) bannerSize.width() / (float) bannerSize.height();
    }

    /**
     * Makes the same orientation-based list choice as getMainInterstitialSize but skips the tablet
     * filtering step, so the first entry is always kept.
     */
    private static ArrayList<AdSize> getNexusBannerInterstitialSize(Context context) {
        if (CommonsBase.sIsTabletVersion) {
            boolean isLandscape = isLandscapeOrientation(context);
            ArrayList<AdSize> arrayList = isLandscape ? AdsCommons.NEXUS_MAIN_INTERSTITIAL_SIZES_LANDSCAPE : AdsCommons.NEXUS_MAIN_INTERSTITIAL_SIZES_PORTRAIT;
            return arrayList;
        }

        return AdsCommons.NEXUS_MAIN_INTERSTITIAL_SIZES;
    }

    /**
     * On tablets the landscape or portrait list is chosen from the current orientation and then
     * filtered by getTabletMainInterstitial; phones always get the shared list.
     */
    public static ArrayList<AdSize> getMainInterstitialSize(Context context) {
        if (CommonsBase.sIsTabletVersion) {
            boolean isLandscape = isLandscapeOrientation(context);
            ArrayList<AdSize> arrayList = isLandscape ? AdsCommons.NEXUS_MAIN_INTERSTITIAL_SIZES_LANDSCAPE : AdsCommons.NEXUS_MAIN_INTERSTITIAL_SIZES_PORTRAIT;
            return getTabletMainInterstitial(context, arrayList);
        }

        return AdsCommons.NEXUS_MAIN_INTERSTITIAL_SIZES;
    }

    /**
     * Returns a new list without the first entry when that entry is larger than the physical
     * display, leaving the shared AdsCommons list unmodified. Lists with one entry or fewer are
     * returned as they are, so the result is never emptied.
     */
    private static ArrayList<AdSize> getTabletMainInterstitial(Context context, ArrayList<AdSize> arrayList) {
        if ((arrayList != null) && (arrayList.size() > 1)) {
            // If first item is not realFullSize, we remove it and add the second one as a first
            if (!AppNexusUtils.isFittingRealFullSize(context, arrayList.get(0))) {
                ArrayList<AdSize> arrayList1 = new ArrayList<>();
                for (int i = 1; i < arrayList.size(); i++) {
                    arrayList1.add(arrayList.get(i));
                }
                return arrayList1;
            }
        }
        return arrayList;
    }

    /**
     * Compares the ad size, converted from dp to pixels with the current density, against the full
     * physical display including system bars. For example, a 768x1024 dp ad at density 2 needs
     * 1536x2048 px.
     */
    public static boolean isFittingRealFullSize(Context context, AdSize adSize) {
        boolean isFitting = true;
        int adWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.width(), context.getResources().getDisplayMetrics());
        int adHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.height(), context.getResources().getDisplayMetrics());

        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        int realWidth = 0;
        int realHeight = 0;
        // Display.getRealMetrics is available from API 17.
        if (hasJellyBeanMR1()) {
            //new pleasant way to get real metrics
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            realWidth = realMetrics.widthPixels;
            realHeight = realMetrics.heightPixels;
        } else {
            //reflection for this weird in-between time
            try {
                // Older releases expose the raw size only through getters looked up by reflection.
                // If that lookup fails, both values stay 0 and any positive ad size is reported as
                // not fitting.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
            }
        }

        if ((realWidth < adWidth) || (realHeight < adHeight)) {
            isFitting = false;
        }
        return isFitting;
    }

    /**
     * The id stored under the first key is used when present, and otherwise the one under the
     * second key; the result is the device prefix followed by that id.
     */
    public static String getMainInterstitialAdsId() {
        String key = "com.fenbelix.tvmag.fr";
        if (AdsCommons.sAppAdsMainInterstitialIds.get(key) == null) {
            key = "fr.fentefen.lefigarov3";
        }
        return getAdsPrefix() + AdsCommons.sAppAdsMainInterstitialIds.get(key);
    }

    /**
     * Consent is applied only when both the purpose consents and the consent string are non-empty;
     * otherwise the SDK's GDPR settings are reset so earlier values are not kept. If a setter
     * throws, the error is printed and consent stays marked as required.
     */
    public static void setConsent(Context context) {
        if(!TextUtils.isEmpty(CommonsBase.sPurposeConsent) && !TextUtils.isEmpty(CommonsBase.sConsentString)) {
            ANGDPRSettings.setConsentRequired(context, true);
            try {
                ANGDPRSettings.setConsentString(context, CommonsBase.sConsentString);
                ANGDPRSettings.setPurposeConsents(context, CommonsBase.sPurposeConsent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ANGDPRSettings.reset(context);
        }
    }

    /**
     * Shows a dialog with the placement, keywords and sizes, plus the creative and auction ids
     * once an ad response exists. A null view shows nothing.
     */
    public static void showDebugInfo(final BannerAdView bannerAdView) {
        if (bannerAdView != null) {
            String message = "<b>Placement Id: </b>" + bannerAdView.getInventoryCode();
            if (bannerAdView.getAdResponseInfo() != null) {
                message += "<br><b>CreativeId: </b>" + bannerAdView.getAdResponseInfo().getCreativeId();
                message += "<br><b>AuctionId: </b>" + bannerAdView.getAdResponseInfo().getAuctionId();
            }
            message += "<br><b>Keywords: </b>" + bannerAdView.getCustomKeywords().toString();
            message += "<br><b>AdSizes: </b>" + getAdSizesString(bannerAdView);

            // This final copy lets the anonymous listener capture the text. The copy button puts
            // the raw HTML, tags included, on the clipboard, while the dialog shows it rendered.
            final String msg = message;
            new AlertDialog.Builder(bannerAdView.getContext())
                    .setTitle("Ad Debug Info")
                    .setMessage(Html.fromHtml(msg))
                    .setPositiveButton("Copier", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            copyToClipboard(bannerAdView.getContext(), msg);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}

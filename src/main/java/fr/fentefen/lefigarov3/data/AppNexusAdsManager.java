/*
 * Builds and loads an AppNexus ad into a host view that holds a banner container and a native
 * container, and keeps the banner in step with scrolling. initializeAd clears both containers,
 * creates a BannerAdView sized by the bannerSize mode and registers it with the
 * LifecycleAdHandler. It then either loads at once or, when a banner_holder_layout exists and an
 * article is given, leaves loading to a scroll listener that fires once the holder is on screen.
 * loadAd trims the inventory code, attaches targeting keywords and starts the request, and the
 * AdListener then shows either the banner or an inflated native layout. setScroll shifts the
 * holder's content so a banner taller than the holder is revealed as the holder moves through the
 * screen.
 */
package fr.fentefen.lefigarov3.data;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdSize;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.BannerAdView;
import com.appnexus.opensdk.NativeAdResponse;
import com.appnexus.opensdk.NativeAdSDK;
import com.appnexus.opensdk.ResultCode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.fentefen.ads.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.stats.OnePlusXStats;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.helpers.NativeAdListener;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.AppNexusUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppNexusAdsManager {
    /**
     * Destroys the banners the lifecycle handler tracks for the banner container, then empties
     * both containers so a reused host view keeps no previous ad; both container ids must exist in
     * fullView.
     */
    private static void clearViews(View fullView, LifecycleAdHandler lifecycleAdHandler) {
        lifecycleAdHandler.destroyAllBanners(fullView.findViewById(R.id.banner_container));
        ((ViewGroup) fullView.findViewById(R.id.banner_container)).removeAllViews();
        ((ViewGroup) fullView.findViewById(R.id.native_container)).removeAllViews();
    }

    /**
     * @param bannerSize 0 for an interstitial, 1 for a small banner, 2 for a big banner
     */
    public static void initializeAd(final View fullView, final BannerHostListener bannerHostListener, final int bannerSize, final LifecycleAdHandler lifecycleAdHandler, final String code, final Article article, final String contentUrl, final boolean forceRefresh) {
        // Runs first so a previous banner with the same id is gone before the new one is added,
        // which keeps the R.id.banner_app_nexus lookups in loadAd and reloadAd pointing at this
        // banner.
        clearViews(fullView, lifecycleAdHandler);
        // One-shot flag shared with the scroll listener: it stays empty until the first load
        // starts, and adding an element blocks any second load from either the scroll path or the
        // immediate path. A list is used because the anonymous listener can only capture
        // effectively final locals.
        final List<String> wasLoaded = new ArrayList<>();
        boolean requestImmediately = true;
        ViewGroup bannerContainer = (ViewGroup) fullView.findViewById(R.id.banner_container);
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.removeAllViews();

        final BannerAdView banner = new BannerAdView(bannerContainer.getContext());
        banner.setLoadsInBackground(false);
        banner.setId(R.id.banner_app_nexus);
        banner.setTag("ads_app_nexus");
        banner.setAllowNativeDemand(true);
        banner.setAdAlignment(BannerAdView.AdAlignment.CENTER);

        int width;
        int height;
        // An interval of 0 keeps the SDK from refreshing on its own, so new requests here come
        // only from loadAd and reloadAd.
        banner.setAutoRefreshInterval(0);
        // Mode 2 offers the whole list of allowed sizes to the request but sizes the view from the
        // single getBannerSize result, converted from dp to pixels.
        if (bannerSize == 2) {
            banner.setAllowVideoDemand(CommonsBase.sConfiguration.isAllowAppNexusBannerVideoDemand());
            final AdSize bv = AppNexusUtils.getBannerSize();
            banner.setAdSizes(AppNexusUtils.getBannerSizes());
            height = UtilsBase.dpToPx(bannerContainer.getContext(), bv.height());
            width = UtilsBase.dpToPx(bannerContainer.getContext(), bv.width());
        } else if (bannerSize == 0) {
            // Mode 0 uses one size computed from the context, so the request and the view share
            // the same dimensions.
            banner.setAllowVideoDemand(CommonsBase.sConfiguration.isAllowAppNexusBannerVideoDemand());
            final AdSize bv = AppNexusUtils.getBannerInterstitialSize(fullView.getContext());
            banner.setAdSize(bv.width(), bv.height());
            height = UtilsBase.dpToPx(bannerContainer.getContext(), bv.height());
            width = UtilsBase.dpToPx(bannerContainer.getContext(), bv.width());
        } else {
            // Any other value, including 1, gets video demand off and a size chosen from the
            // available width in dp, set as a maximum rather than a fixed size.
            banner.setAllowVideoDemand(false);
            int maxWidth = UtilsBase.getScreenWidth(fullView.getContext());
            // The container's layout width replaces the screen width only when it is positive;
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so they fall back to the
            // screen width.
            if (fullView.findViewById(R.id.banner_container) != null
                    && fullView.findViewById(R.id.banner_container).getLayoutParams() != null
                    && fullView.findViewById(R.id.banner_container).getLayoutParams().width > 0) {
                maxWidth = fullView.findViewById(R.id.banner_container).getLayoutParams().width;
            }
            final AdSize bv = AppNexusUtils.getBannerSizeTablet(UtilsBase.dpFromPx(bannerContainer.getContext(), maxWidth));
            height = UtilsBase.dpToPx(bannerContainer.getContext(), bv.height());
            width = UtilsBase.dpToPx(bannerContainer.getContext(), bv.width());
            banner.setMaxSize(bv.width(), bv.height());
        }
        // The banner is centred at the pixel size picked above; with a holder layout, onAdLoaded
        // later replaces this height with the creative's height.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                height);
        lp.gravity = Gravity.CENTER;
        banner.setLayoutParams(lp);
        if (fullView.findViewById(R.id.banner_holder_layout) != null) {
            // With a holder layout, an article page waits for the scroll listener, while a page
            // without an article still loads immediately.
            requestImmediately = (article == null);
            final View holderLayout = fullView.findViewById(R.id.banner_holder_layout);
            // The previous listener is kept as a tag on the holder so it can be removed here;
            // otherwise each initializeAd call on the same view would stack another listener
            // driving a discarded banner.
            Object previousListener = holderLayout.getTag(R.id.banner_holder_layout);
            if (previousListener instanceof ViewTreeObserver.OnScrollChangedListener)
                holderLayout.getViewTreeObserver().removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) previousListener);
            final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int[] location = new int[2];
                    fullView.findViewById(R.id.banner_holder_layout).getLocationOnScreen(location);
                    // Loads at most once, only for article pages, when the holder's left edge is
                    // at screen x 0 and its top is above the bottom of the screen. With a 2000 px
                    // screen, a top at 1990 triggers the load and one at 2010 does not.
                    if (article != null && wasLoaded.isEmpty() && location[0] == 0) {
                        int height = UtilsBase.getScreenHeight(fullView.getContext());
                        if (location[1] < height) {
                            wasLoaded.add("");
                            if (fullView.findViewById(R.id.combined_ads_banner) != null)
                                fullView.findViewById(R.id.combined_ads_banner).setVisibility(View.VISIBLE);
                            // fromScroll is true so loadAd does not hide the combined banner that
                            // was just made visible.
                            requestLoadAd(fullView, code, article, contentUrl, forceRefresh, true, bannerHostListener);
                        }
                    }
                    // Runs on every scroll event, even after loading, so the tall-banner reveal
                    // keeps following the holder.
                    updateBannerScroll(banner, fullView);

                }
            };
            holderLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            holderLayout.setTag(R.id.banner_holder_layout, scrollListener);
        }
        banner.setAdListener(new AdListener() {
            // Holds the native response whose clickable view is registered for tracking, so the
            // next load or failure can unregister it first.
            private NativeAdResponse nativeAdResponse = null;
            private NativeAdHelper nativeAdHelper = new NativeAdHelper();

            @Override
            public void onAdLoaded(NativeAdResponse response) {
                AppNexusUtils.addAdsDebugInfo("onAdLoaded-native", banner, null);

                if (fullView.findViewById(R.id.combined_ads_banner) != null)
                    fullView.findViewById(R.id.combined_ads_banner).setVisibility(View.GONE);
                // Mode 0 uses the interstitial layout, 1 the small layout, and any other value the
                // big one.
                int nativeId;
                if (bannerSize == 0) {
                    nativeId = R.layout.view_app_nexus_native_ads_interstitial;
                }
                else
                    nativeId = bannerSize == 1 ? R.layout.view_app_nexus_native_ads_small : R.layout.view_app_nexus_native_ads_big;

                // Inflated against the native container only to get fitting layout params (attach
                // false), then swapped in for whatever the container held.
                final View nativeAdView = LayoutInflater.from(fullView.getContext()).inflate(nativeId, (ViewGroup) fullView.findViewById(R.id.native_container), false);
                ((ViewGroup) fullView.findViewById(R.id.native_container)).removeAllViews();
                ((ViewGroup) fullView.findViewById(R.id.native_container)).addView(nativeAdView);
                if (response != null) {
                    NativeAdSDK.unRegisterTracking(fullView.findViewById(R.id.native_ads_clickable));
                    nativeAdResponse = null;
                }
                nativeAdResponse = response;
                nativeAdHelper.onAdLoaded(response);
                fullView.findViewById(R.id.native_container).setVisibility(View.VISIBLE);

                // A click on the native ad starts a new request on the same banner through
                // reloadAd.
                nativeAdHelper.bindNativeView(fullView.findViewById(R.id.native_container), new NativeAdListener() {
                    @Override
                    public void nativeAdClicked() {
                        reloadAd(fullView);
                    }
                });
                // The SDK's own click and impression tracking is registered only when the helper
                // reports no internal native type.
                if (nativeAdHelper.getNativeInternalType() == null)
                    NativeAdSDK.registerTracking(response, fullView.findViewById(R.id.native_ads_clickable), null);
                // Stores the creative id and time as Crashlytics custom keys so crash reports
                // carry the last native ad shown; the banner path writes separate keys.
                FirebaseCrashlytics.getInstance().setCustomKey("native", response.getCreativeId());
                FirebaseCrashlytics.getInstance().setCustomKey("native_timestamp", System.currentTimeMillis());
            }

            @Override
            public void onAdRequestFailed(AdView adView, ResultCode resultCode) {
                AppNexusUtils.addAdsDebugInfo("onAdRequestFailed", banner, resultCode != null ? resultCode.getMessage() : null);

                if (nativeAdResponse != null) {
                    NativeAdSDK.unRegisterTracking(fullView.findViewById(R.id.native_ads_clickable));
                    nativeAdResponse = null;
                }
                if (fullView.findViewById(R.id.combined_ads_banner) != null)
                    fullView.findViewById(R.id.combined_ads_banner).setVisibility(View.GONE);
                nativeAdHelper.onAdFailed();
                if (bannerHostListener != null)
                    bannerHostListener.adFailed();
                // Reports the failure to StatsManager with event code 6, the placement id and the
                // result message, but only when the view, result code and both contexts are
                // non-null.
                if (adView != null && resultCode != null && adView.getContext() != null
                        && adView.getContext().getApplicationContext() != null) {

                    Map<String, Object> properties = new HashMap<>();
                    properties.put("ad_provider", "AppNexus");
                    properties.put("placement_id", adView.getPlacementID());
                    properties.put("ad_error_code", resultCode.getMessage());
                    StatsManager.handleStat(adView.getContext(), 6, properties);
                }
            }

            @Override
            public void onAdLoaded(AdView adView) {
                AppNexusUtils.addAdsDebugInfo("onAdLoaded", banner, null);
                // A banner load replaces any native ad: tracking is unregistered and the helper is
                // reset through onAdFailed before the banner is shown.
                if (nativeAdResponse != null) {
                    NativeAdSDK.unRegisterTracking(fullView.findViewById(R.id.native_ads_clickable));
                    nativeAdResponse = null;
                }
                nativeAdHelper.onAdFailed();

                if (fullView.findViewById(R.id.combined_ads_banner) != null)
                    fullView.findViewById(R.id.combined_ads_banner).setVisibility(View.VISIBLE);
                // With a holder layout, the view height becomes the creative's height converted to
                // pixels. That height can exceed the holder's, which is what makes setScroll shift
                // the content.
                if (fullView.findViewById(R.id.banner_holder_layout) != null) {

                    int bannerHeight = adView.getCreativeHeight();
                    int height = UtilsBase.dpToPx(adView.getContext(), bannerHeight);
                    adView.getLayoutParams().height = height;
                    updateBannerScroll(banner, fullView);
                }
                FirebaseCrashlytics.getInstance().setCustomKey("banner", adView.getCreativeId());
                FirebaseCrashlytics.getInstance().setCustomKey("banner_timestamp", System.currentTimeMillis());

            }

            @Override
            public void onAdExpanded(AdView adView) {
            }

            // Clicks are reported to StatsManager with event code 4, with the placement id stored
            // under ad_type.
            @Override
            public void onAdClicked(AdView adView) {
                if (adView != null && adView.getContext() != null
                        && adView.getContext().getApplicationContext() != null) {

                    Map<String, Object> properties = new HashMap<>();
                    properties.put("ad_provider", "AppNexus");
                    properties.put("ad_type", adView.getPlacementID());
                    StatsManager.handleStat(adView.getContext(), 4, properties);
                }
            }

            @Override
            public void onAdCollapsed(AdView adView) {
            }

            @Override
            public void onAdImpression(AdView adView) {
            }


            @Override
            public void onAdClicked(AdView adView, String url) {
                // Delegates so that clicks carrying a URL are counted the same way as plain
                // clicks.
                onAdClicked(adView);
            }

            @Override
            public void onLazyAdLoaded(AdView adView) {

            }
        });
        bannerContainer.addView(banner);
        if (fullView.findViewById(R.id.ads_ads) != null) {
            // A long press on the ad label shows debug info for this banner; returning false
            // leaves the event unconsumed.
            fullView.findViewById(R.id.ads_ads).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AppNexusUtils.showDebugInfo(banner);
                    return false;
                }

            });
        }
        if (fullView.findViewById(R.id.native_ads_sponsor) != null) {
            fullView.findViewById(R.id.native_ads_sponsor).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AppNexusUtils.showDebugInfo(banner);
                    return false;
                }

            });
        }
        // Registers the banner with the lifecycle handler, whose destroyAllBanners is what
        // clearViews calls on the next initialization.
        lifecycleAdHandler.addAppNexusBanner(banner);
        // forceRefresh loads now even when loading would otherwise wait for scrolling; the
        // wasLoaded check and add stop the scroll listener from loading again.
        if ((requestImmediately || forceRefresh) && wasLoaded.isEmpty()) {
            wasLoaded.add("");
            loadAd(fullView, code, article, contentUrl, forceRefresh, false, bannerHostListener);
        }
    }

    /**
     * Requests only when forceRefresh is set or AdsUtils.canLoadAd allows it; otherwise the
     * combined banner is hidden and nothing is requested. fullView is checked for null here but
     * not in the else branch.
     */
    private static void loadAd(final View fullView, String code, final Article article, String contentUrl, boolean forceRefresh, boolean fromScroll, BannerHostListener bannerHostListener) {
        if (fullView != null && (forceRefresh || AdsUtils.canLoadAd(fullView.getContext()))) {
            // Cuts the code to start at the platform segment, dropping the prefix and its slash:
            // "site/tablette_android_home" has the segment at index 4 and becomes
            // "tablette_android_home". The tablet segment is checked first, and a code that starts
            // with the slash (index 0) is left unchanged.
            if (code.indexOf("/tablette_android_") > 0) {
                code = code.substring(code.indexOf("/tablette_android_") + 1);
            } else if (code.indexOf("/smartphone_android_") > 0) {
                code = code.substring(code.indexOf("/smartphone_android_") + 1);
            }
            // The suffix is added after trimming, e.g. smartphone_android_home becomes
            // smartphone_android_home_abo.
            if (AdsUtils.isPremiumAds()) {
                code = code + "_abo";
            }
            // Looked up inside the banner container; if initializeAd has not built a banner in
            // this view, it is null and no request is made.
            BannerAdView banner = ((ViewGroup) fullView.findViewById(R.id.banner_container)).findViewById(R.id.banner_app_nexus);
            // Both ad areas are hidden until a listener callback shows the one that loaded, except
            // that a scroll-triggered load keeps the combined banner visible.
            if (fullView.findViewById(R.id.combined_ads_banner) != null && !fromScroll)
                fullView.findViewById(R.id.combined_ads_banner).setVisibility(View.GONE);
            fullView.findViewById(R.id.native_container).setVisibility(View.GONE);

            if (banner != null) {
                banner.setInventoryCodeAndMemberID(3273, code);
                AppNexusUtils.addCustomKeywords(banner);

                // Each tag and each title word becomes a separate value under the same key, and
                // live-eligible articles get two extra keywords.
                if (article != null) {
                    for (String key : article.getTags()) {
                        banner.addCustomKeywords("mots-cles", key);
                    }
                    for (String key : article.getTitleWords()) {
                        banner.addCustomKeywords("brandkeywords", key);
                    }
                    if(!TextUtils.isEmpty(article.getTopicUrl()))
                        banner.addCustomKeywords("dossier_url", article.getTopicUrl());
                    if (article.isLivePostEligible()) {
                        banner.addCustomKeywords("ias-kw", "IAS_UNSCORED_PG");
                        banner.addCustomKeywords("pageType", "live");
                    }
                }
                // An audience from the host listener replaces the last OnePlusX payload entirely
                // rather than merging with it; each entry becomes one keyword.
                Map<String, String> payload = OnePlusXStats.INSTANCE.getLastPayload();
                if (bannerHostListener != null && bannerHostListener.getOnePlusXAudience() != null)
                    payload = bannerHostListener.getOnePlusXAudience();
                if (payload != null) {
                    for (String key : payload.keySet()) {
                        banner.addCustomKeywords(key, payload.get(key));
                    }
                }
                if (!TextUtils.isEmpty(contentUrl))
                    banner.addCustomKeywords("content_url", contentUrl);

                // Stamps the request time on the banner under time_tag, as reloadAd also does.
                banner.setTag(R.id.time_tag, System.currentTimeMillis());
                banner.loadAd();
            }
        } else {
            if (fullView.findViewById(R.id.combined_ads_banner) != null)
                fullView.findViewById(R.id.combined_ads_banner).setVisibility(View.GONE);
        }
    }

    /**
     * Package-level entry point used by the scroll listener; it forwards to loadAd unchanged.
     */
    static void requestLoadAd(final View fullView, final String code, final Article article, final String contentUrl, final boolean forceRefresh, final boolean fromScroll, final BannerHostListener bannerHostListener) {
        loadAd(fullView, code, article, contentUrl, forceRefresh, fromScroll, bannerHostListener);
    }

    /**
     * Package-level entry point used by the scroll listener and onAdLoaded; it forwards to
     * setScroll.
     */
    static void updateBannerScroll(View banner, View fullView) {
        setScroll(banner, fullView);
    }

    /**
     * Requests a new ad on the banner initializeAd already built, keeping its sizes and keywords;
     * the banner and native container must exist in fullView.
     */
    public static void reloadAd(View fullView) {
        final BannerAdView banner = fullView.findViewById(R.id.banner_app_nexus);
        if (fullView.findViewById(R.id.combined_ads_banner) != null)
            fullView.findViewById(R.id.combined_ads_banner).setVisibility(View.GONE);
        fullView.findViewById(R.id.native_container).setVisibility(View.GONE);
        banner.setTag(R.id.time_tag, System.currentTimeMillis());
        banner.loadAd();
    }

    // Scrolls the holder so that a banner taller than it is revealed progressively as the holder moves up the screen.
    private static void setScroll(View banner, View fullView) {
        int[] location = new int[2];
        fullView.findViewById(R.id.banner_holder_layout).getLocationOnScreen(location);
        // Skips when the holder's top is at screen y 0, which includes a holder not yet laid out,
        // and when the banner is hidden.
        if (location[1] == 0
                || banner.getVisibility() != View.VISIBLE)
            return;
        int parentHeight = fullView.findViewById(R.id.banner_holder_layout).getHeight();
        int bannerHeight = banner.getLayoutParams().height;
        if (bannerHeight > parentHeight) {
            // Worked example with a 2000 px screen, a 400 px holder and a 1000 px banner:
            // screenHeight1 is 2400, maxScroll is 600 and delta1 is 600. A holder bottom above 600
            // scrolls 600, one below 1800 scrolls 0, and one at 1200 scrolls 600 - 600*600/1200 =
            // 300, with integer division.
            int screenHeight1 = UtilsBase.getScreenHeight(fullView.getContext()) + parentHeight;
            int top = location[1] + parentHeight;
            int maxScroll = bannerHeight - parentHeight;
            int delta1 = screenHeight1 / 4;
            if (top >= delta1) {
                if (top > (3 * screenHeight1) / 4) {
                    location[1] = 0;
                } else {
                    location[1] = maxScroll - (maxScroll * (top - delta1)) / (screenHeight1 / 2);
                }
            } else {
                location[1] = maxScroll;
            }
            fullView.findViewById(R.id.banner_holder_layout).scrollTo(0, location[1]);
        } else
            fullView.findViewById(R.id.banner_holder_layout).scrollTo(0, 0);
    }
}

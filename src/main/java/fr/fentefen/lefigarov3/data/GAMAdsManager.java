/*
 * Loads Google Ad Manager ads (banners, standard native ads and custom-format native ads) into a
 * host view tree and keeps a banner's position in step with scrolling. initializeAndLoadAd builds
 * a Prebid ad unit and an AdManagerAdRequest.Builder with keywords, consent and mediation extras.
 * It then either loads at once through loadPrebid, or, when a banner holder layout exists and an
 * article is given, leaves the load to a scroll listener that reaches scrollBannerHolder once the
 * holder nears the screen. loadPrebid fetches header-bidding demand unless premium ads are on,
 * then calls loadAd. loadAd builds the request and an AdLoader whose callbacks clear the
 * containers and insert whichever ad arrives. The state shared across these steps is the one-shot
 * prebidPlaced list, views found by resource id, and the LifecycleAdHandler that holds every
 * loaded ad.
 */
package fr.fentefen.lefigarov3.data;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.fenbelix.pleiads.utils.PleiadsActivityHelper;
import fr.fentefen.ads.R;
import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.stats.OnePlusXStats;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.prebid.mobile.AdUnit;
import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.NativeAdUnit;

import tv.melsadex.adapter.admob.MelsadexAdapter;
import tv.melsadex.sdk.AdOpportunityTrackerView;
import tv.melsadex.sdk.AdRatio;
import tv.melsadex.sdk.MelsadexMediationSettings;
import tv.melsadex.sdk.mediation.MelsadexAdapterListener;
import tv.melsadex.sdk.mediation.MelsadexHelper;
import tv.melsadex.sdk.utils.userConsent.TCFVersion;

public class GAMAdsManager {
    /**
     * Asset field names read from a custom-format native ad through getText and getImage in
     * fillNativeCustomAd.
     */
    private static final String CUSTOM_AD_SPONSOR = "Attribution";
    private static final String CUSTOM_AD_TITLE = "Headline";
    private static final String CUSTOM_AD_BODY = "Body";
    private static final String CUSTOM_AD_IMAGE = "Image";
    private static final String CUSTOM_AD_ACTION = "Calltoaction";

    /**
     * Routing fields: getPleiadsId returns the text of the CUSTOM_AD_ID field only when the
     * CUSTOM_AD_TYPE field equals CUSTOM_AD_TYPE_PLEIADS.
     */
    private static final String CUSTOM_AD_TYPE = "type";
    private static final String CUSTOM_AD_TYPE_PLEIADS = "pleiads";
    private static final String CUSTOM_AD_ID = "object";

    /**
     * Prepares and, in some cases, starts a load. adSize picks the size array and the native
     * layouts: 0 is interstitial, 1 is small, any other value is big. prebidType picks the Prebid
     * placement. When banner_holder_layout exists and article is non-null, nothing is loaded here;
     * the load waits for the scroll listener.
     */
    public static void initializeAndLoadAd(Activity activity, View rootView, String adUnitId, int adSize, Article article, String slotUrl, BannerHostListener bannerHostListener,
                                           LifecycleAdHandler lifecycleAdHandler, PleiadsAdListener pleiadsAdListener,
                                           int prebidType) {
        // A fresh list on each call, shared by this method and the scroll listener created below.
        // A non-empty list means a load has already started, so it works as a one-shot flag across
        // closures.
        List<String> prebidPlaced = new ArrayList<>();
        AdUnit prebidUnit;

        AdSize prebidAdSize = AdsUtils.getPrebidAdSize(prebidType);
        AdSize prebidAdSize2 = AdsUtils.getPrebidSecondAdSize(prebidType);
        // prebid type 5 is the native placement
        if (prebidType != 5) {
            BannerAdUnit prebidBannerUnit = new BannerAdUnit(AdsUtils.getPrebidPlacementId(prebidType), prebidAdSize.getWidth(), prebidAdSize.getHeight());
            if (prebidAdSize2 != null) {
                prebidBannerUnit.addAdditionalSize(prebidAdSize2.getWidth(), prebidAdSize2.getHeight());
            }
            prebidUnit = prebidBannerUnit;
        } else {
            prebidUnit = new NativeAdUnit(AdsUtils.getPrebidPlacementId(prebidType));
        }
        prebidUnit.setPbAdSlot(AdsUtils.getPrebidPlacement(prebidType));

        // Integer.MAX_VALUE milliseconds is about 24.8 days, so Prebid's automatic refresh never
        // fires within any realistic screen lifetime.
        prebidUnit.setAutoRefreshPeriodMillis(Integer.MAX_VALUE);

        // Destroys and removes ads left from an earlier call before the new request is built.
        // banner_container and native_container must exist, or the casts in clearViews fail.
        clearViews(rootView, lifecycleAdHandler);
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // Stays true unless the holder branch below defers the load to scrolling.
        boolean loadPrebid = true;
        AdSize[] adSizes;

        // 0 is the main interstitial, 1 the small banner
        if (adSize == 0) {
            adSizes = AdsCommons.GAM_MAIN_INTERSTITIAL_SIZES;
        } else if (adSize == 1) {
            adSizes = AdsCommons.GAM_SMALL_BANNER_SIZES;
        } else {
            adSizes = AdsCommons.GAM_BIG_BANNER_SIZES;
        }
        // These helpers receive both the builder and the Prebid unit, so keywords can reach both
        // the GAM request and the bid request.
        AdsUtils.addCustomKeywords(builder, prebidUnit);
        // check for external ad
        AdsUtils.handleExternalAd(rootView.getContext(), builder, prebidUnit, adSize);

        // add article keywords
        if (article != null) {
            AdsUtils.addCustomKeyword(builder, "mots-cles", article.getTags());
            AdsUtils.addCustomKeyword(builder, "brandkeywords", article.getTitleWords());
            if (!TextUtils.isEmpty(article.getTopicUrl())) {
                AdsUtils.addCustomKeyword(builder, prebidUnit, "dossier_url", article.getTopicUrl());
            }
            if (article.isLivePostEligible()) {
                AdsUtils.addCustomKeyword(builder, prebidUnit, "ias-kw", "IAS_UNSCORED_PG");
                AdsUtils.addCustomKeyword(builder, prebidUnit, "pageType", "live");
            }
        }
        // -1 marks that no Melsadex listener was attached. Only then is the mediation listener key
        // left out of the settings.
        int melsadexListener = -1;
        if (rootView.findViewById(R.id.banner_holder_layout) != null) {
            // With an article, loading waits for the holder to scroll near the screen. Without
            // one, the ad loads immediately.
            loadPrebid = article == null;
            final View holderLayout = rootView.findViewById(R.id.banner_holder_layout);
            // The holder keeps its current scroll listener as a tag under its own id. A repeated
            // call therefore removes the old listener before adding the new one; otherwise
            // listeners would stack, each holding its own prebidPlaced list and able to start its
            // own load.
            Object previousListener = holderLayout.getTag(R.id.banner_holder_layout);
            if (previousListener instanceof ViewTreeObserver.OnScrollChangedListener)
                holderLayout.getViewTreeObserver().removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) previousListener);
            final BannerScrollListener scrollListener = new BannerScrollListener(rootView, article, prebidPlaced, prebidUnit, activity, adSize,
                    bannerHostListener, lifecycleAdHandler, pleiadsAdListener, adUnitId, builder, adSizes, slotUrl);
            holderLayout.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            holderLayout.setTag(R.id.banner_holder_layout, scrollListener);
            // The key returned by attachListener is passed into the mediation settings below,
            // which links the adapter's callbacks to this root view.
            melsadexListener = MelsadexHelper.attachListener(new MelsadexAdapterListener() {
                @Override
                public void adOpportunityTrackerView(@NonNull AdOpportunityTrackerView adOpportunityTrackerView) {
                    // The tracker view is added only when a banner container exists in this root
                    // view.
                    if (rootView.findViewById(R.id.banner_container) != null) {
                        ((ViewGroup) rootView.findViewById(R.id.banner_container)).addView(adOpportunityTrackerView);
                    }
                }

                @Override
                public void onRatioUpdated(@NonNull AdRatio adRatio) {
                    // The resize runs in a global layout callback because measured widths are only
                    // valid after a layout pass.
                    rootView.findViewById(R.id.banner_holder_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (rootView.findViewById(R.id.banner) != null) {
                                rootView.findViewById(R.id.banner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                var layoutParams = rootView.findViewById(R.id.banner).getLayoutParams();
                                // The banner's height is derived from its own measured width
                                // through the ad ratio.
                                layoutParams.height = adRatio.calculateHeight(rootView.findViewById(R.id.banner).getMeasuredWidth());
                                rootView.findViewById(R.id.banner).setLayoutParams(layoutParams);
                            }
                            if (rootView.findViewById(R.id.banner_container) != null) {
                                int width = rootView.findViewById(R.id.banner_container).getMeasuredWidth();
                                int height = adRatio.calculateHeight(width);
                                // Caps the holder height at the container width, unless the ratio
                                // height is more than twice the width, in which case half the
                                // ratio height wins. For width 1000: a ratio height of 1500 gives
                                // max(1000,750)=1000; 3000 gives max(1000,1500)=1500; 400 stays
                                // 400.
                                height = Math.max(Math.min(height, width), height / 2);
                                ViewGroup.LayoutParams layoutParams = rootView.findViewById(R.id.banner_holder_layout).getLayoutParams();
                                layoutParams.height = height;
                                rootView.findViewById(R.id.banner_holder_layout).setLayoutParams(layoutParams);
                            }
                        }
                    });
                }
            });
        }
        // The combined banner stays hidden until a banner ad loads, which makes it visible again.
        if (rootView.findViewById(R.id.combined_ads_banner) != null) {
            rootView.findViewById(R.id.combined_ads_banner).setVisibility(View.GONE);
        }
        // The slot URL goes to both bid requests as a keyword and is set as the GAM content URL.
        if (!TextUtils.isEmpty(slotUrl)) {
            AdsUtils.addCustomKeyword(builder, prebidUnit, "content_url", slotUrl);
            builder.setContentUrl(slotUrl);
        }

        var builder2 = new MelsadexMediationSettings.Builder();
        // Consent is taken from the shared CommonsBase values and declared as TCF version 2.
        builder2.userConsent("1", CommonsBase.sConsentString, TCFVersion.V2, CommonsBase.sPurposeCmpSdkId);
        if (melsadexListener != -1) {
            builder2.setMediationListenerKey(melsadexListener);
        }
        if (!TextUtils.isEmpty(slotUrl)) {
            builder2.pageSlotUrl(slotUrl);
        }
        // The mediation settings travel inside the request as an extras bundle for
        // MelsadexAdapter.
        builder.addCustomEventExtrasBundle(MelsadexAdapter.class, builder2.build().toBundle());

        if (loadPrebid) {
            if (!prebidPlaced.isEmpty()) {
                return;
            }
            // Marks the shared list before loading, so the scroll listener cannot start a second
            // load. When loadPrebid is true with a holder present, article is null, and the scroll
            // check needs a non-null article anyway.
            prebidPlaced.add("");
            loadPrebid(prebidUnit, activity, rootView, adSize, bannerHostListener, lifecycleAdHandler,
                    pleiadsAdListener, adUnitId, builder, adSizes, article, slotUrl);
        }
    }

    /**
     * The lifecycle handler destroys the banners in the container first, then both containers are
     * emptied. Every load callback calls this, so each new ad replaces, rather than adds to, what
     * is shown.
     */
    private static void clearViews(View rootView, LifecycleAdHandler lifecycleAdHandler) {
        lifecycleAdHandler.destroyAllBanners(rootView.findViewById(R.id.banner_container));
        ((ViewGroup) rootView.findViewById(R.id.banner_container)).removeAllViews();
        ((ViewGroup) rootView.findViewById(R.id.native_container)).removeAllViews();
    }

    /**
     * Inflates the layout for adSize without attaching it, fills it, then adds it to the native
     * container, which is made visible. A null ad changes nothing.
     */
    private static void addNativeAd(View rootView, NativeAd nativeAd, int adSize) {
        if (nativeAd != null) {
            int layoutResId = R.layout.view_native_ads_big;
            if (adSize == 0) {
                layoutResId = R.layout.view_native_ads_interstitial;
            } else if (adSize == 1) {
                layoutResId = R.layout.view_native_ads_small;
            }
            rootView.findViewById(R.id.native_container).setVisibility(View.VISIBLE);
            NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(rootView.getContext())
                    .inflate(layoutResId, (ViewGroup) rootView.findViewById(R.id.native_container), false);
            fillNativeAd(nativeAd, nativeAdView, ImageView.ScaleType.CENTER_CROP);
            ((ViewGroup) rootView.findViewById(R.id.native_container)).addView(nativeAdView);
        }
    }

    /**
     * Mirrors addNativeAd for custom-format ads, using the custom layouts and a plain ViewGroup,
     * since these are not bound through NativeAdView.
     */
    private static void addCustomNativeAd(View rootView, NativeCustomFormatAd nativeCustomFormatAd, int adSize) {
        if (nativeCustomFormatAd != null) {
            int layoutResId = R.layout.view_custom_native_ads_big;
            if (adSize == 0) {
                layoutResId = R.layout.view_custom_native_ads_interstitial;
            } else if (adSize == 1) {
                layoutResId = R.layout.view_custom_native_ads_small;
            }
            rootView.findViewById(R.id.native_container).setVisibility(View.VISIBLE);
            ViewGroup nativeAdView = (ViewGroup) LayoutInflater.from(rootView.getContext())
                    .inflate(layoutResId, (ViewGroup) rootView.findViewById(R.id.native_container), false);
            fillNativeCustomAd(nativeCustomFormatAd, nativeAdView, ImageView.ScaleType.CENTER_CROP);
            ((ViewGroup) rootView.findViewById(R.id.native_container)).addView(nativeAdView);
        }
    }

    /**
     * startTime is taken before the demand fetch, so the debug timings passed to addAdsDebugInfo
     * include Prebid latency. Both paths load only while the lifecycle handler reports resumed.
     * Otherwise the request is dropped, and nothing here retries it.
     */
    private static void loadPrebid(AdUnit prebidUnit, Activity activity, View rootView, int adSize, BannerHostListener bannerHostListener, LifecycleAdHandler lifecycleAdHandler,
                                   PleiadsAdListener pleiadsAdListener, String adUnitId, AdManagerAdRequest.Builder builder, AdSize[] adSizes, Article article, String slotUrl) {
        long startTime = System.currentTimeMillis();
        // Premium ads skip Prebid entirely and load with no bid keywords.
        if (AdsUtils.isPremiumAds()) {
            if (lifecycleAdHandler.isResumed()) {
                loadAd(activity, rootView, adUnitId, adSize, bannerHostListener, lifecycleAdHandler, pleiadsAdListener, startTime, adSizes, builder, null,
                        article, slotUrl);
            }
        } else {
            // The bid response map becomes loadAd's keywords argument. The result code is not
            // checked, so a failed fetch still leads to a GAM request, with whatever the map
            // holds.
            prebidUnit.fetchDemand((resultCode, adResponse) -> {
                if (lifecycleAdHandler.isResumed()) {
                    loadAd(activity, rootView, adUnitId, adSize, bannerHostListener, lifecycleAdHandler, pleiadsAdListener, startTime, adSizes, builder, adResponse, article, slotUrl);
                }
            });
        }
    }

    /**
     * Builds the final request and an AdLoader that accepts native, custom-format native and
     * banner ads for adUnitId. It returns early when rootView is null or AdsUtils.canLoadAd
     * refuses the context.
     */
    private static void loadAd(Activity activity, View rootView, String adUnitId, int adSize, BannerHostListener bannerHostListener, LifecycleAdHandler lifecycleAdHandler,
                               PleiadsAdListener pleiadsAdListener, long startTime, AdSize[] adSizes, AdManagerAdRequest.Builder builder, Map<String, String> keywords,
                               Article article, String slotUrl) {
        if (rootView == null || !AdsUtils.canLoadAd(rootView.getContext())) {
            return;
        }
        // Bid keywords are added with a null Prebid unit, so they reach only the GAM request.
        if (keywords != null) {
            for(String key: keywords.keySet()) {
                AdsUtils.addCustomKeyword(builder, null, key, keywords.get(key));
            }
        }
        // The audience supplied by the host listener replaces the last OnePlusXStats payload
        // entirely; the two maps are never merged.
        Map<String, String> onePlusXkeywords = OnePlusXStats.INSTANCE.getLastPayload();
        if (bannerHostListener != null && bannerHostListener.getOnePlusXAudience() != null) {
            onePlusXkeywords = bannerHostListener.getOnePlusXAudience();
        }
        if (onePlusXkeywords != null) {
            for(String key: onePlusXkeywords.keySet()) {
                AdsUtils.addCustomKeyword(builder, null, key, onePlusXkeywords.get(key));
            }
        }
        // Built once. The same request object is loaded and shown by the debug long-press
        // handlers.
        final AdManagerAdRequest request = builder.build();

        AdLoader adLoader = new AdLoader.Builder(rootView.getContext(), adUnitId)
                .forNativeAd(nativeAd -> {
                    AdsUtils.addAdsDebugInfo("native onAdLoaded", null, null, nativeAd, request, null, adUnitId, startTime, adSizes);
                    clearViews(rootView, lifecycleAdHandler);
                    // If the activity was destroyed before the ad arrived, the ad is destroyed
                    // instead of shown. Otherwise it is given to the lifecycle handler, which
                    // destroys it later.
                    if (activity != null && activity.isDestroyed()) {
                        nativeAd.destroy();
                    } else {
                        if (lifecycleAdHandler != null) {
                            lifecycleAdHandler.addNativeAd(nativeAd);
                        }
                        addNativeAd(rootView, nativeAd, adSize);
                    }
                })
                .forCustomFormatAd(
                        "12031892",
                        nativeCustomFormatAd -> {
                            // The custom-format callback follows the same destroy-or-keep rule as
                            // standard native ads.
                            AdsUtils.addAdsDebugInfo("custom native onAdLoaded - " + nativeCustomFormatAd.getCustomFormatId(), null, null, null, request, null, adUnitId, startTime, adSizes);
                            clearViews(rootView, lifecycleAdHandler);
                            if (activity != null && activity.isDestroyed()) {
                                nativeCustomFormatAd.destroy();
                            } else {
                                if (lifecycleAdHandler != null) {
                                    lifecycleAdHandler.addNativeCustomAd(nativeCustomFormatAd);
                                }
                                // Ads carrying a Pleiads id go to the listener instead of being
                                // rendered. With no listener, or with no id, the ad is rendered
                                // inline.
                                String pleiadsId = getPleiadsId(nativeCustomFormatAd);
                                if (pleiadsId != null && pleiadsAdListener != null) {
                                    pleiadsAdListener.gotPleiads(pleiadsId, nativeCustomFormatAd);
                                } else {
                                    addCustomNativeAd(rootView, nativeCustomFormatAd, adSize);
                                }
                            }
                        },
                        (nativeCustomFormatAd, s) -> Log.d("", "")
                )
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure the debug info records the error, a stat with event code 6 is
                        // sent with the provider, placement and error text, and the host is told
                        // so it can react.
                        AdsUtils.addAdsDebugInfo("onAdRequestFailed", null, null, null, request,
                                loadAdError.toString(), adUnitId, startTime, adSizes);
                        Map<String, Object> params = new HashMap<>();
                        params.put("ad_provider", "Google");
                        params.put("placement_id", adUnitId);
                        params.put("ad_error_code", loadAdError.toString());
                        StatsManager.handleStat(rootView.getContext(), 6, params);
                        if (bannerHostListener != null) {
                            bannerHostListener.adFailed();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Clicks send a stat with event code 4; here the ad unit id is stored
                        // under "ad_type".
                        Map<String, Object> params = new HashMap<>();
                        params.put("ad_provider", "Google");
                        params.put("ad_type", adUnitId);
                        StatsManager.handleStat(rootView.getContext(), 4, params);
                    }
                })
                .forAdManagerAdView(adView -> {
                    // The banner goes to the lifecycle handler before it is shown, so clearViews
                    // can destroy it on the next load.
                    AdsUtils.addAdsDebugInfo("onAdLoaded", adView, null, null, request, null, null, startTime, adSizes);
                    clearViews(rootView, lifecycleAdHandler);
                    if (lifecycleAdHandler != null) {
                        lifecycleAdHandler.addBanner(adView);
                    }

                    if (rootView.findViewById(R.id.combined_ads_banner) != null) {
                        rootView.findViewById(R.id.combined_ads_banner).setVisibility(View.VISIBLE);
                    }
                    rootView.findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                    // Crashlytics custom keys record which banner unit was last shown and when.
                    FirebaseCrashlytics.getInstance().setCustomKey("banner", adUnitId);
                    FirebaseCrashlytics.getInstance().setCustomKey("banner_timestamp", System.currentTimeMillis());
                    // Long-pressing any of these optional views opens the debug info for this
                    // banner. Returning false leaves the long press unconsumed.
                    if (rootView.findViewById(R.id.hide_long_press) != null) {
                        rootView.findViewById(R.id.hide_long_press).setOnLongClickListener(v -> {
                            AdsUtils.showDebugInfo(adView, request, adSizes);
                            return false;
                        });
                    }
                    if (rootView.findViewById(R.id.ads_ads) != null) {
                        rootView.findViewById(R.id.ads_ads).setOnLongClickListener(v -> {
                            AdsUtils.showDebugInfo(adView, request, adSizes);
                            return false;
                        });
                    }
                    if (rootView.findViewById(R.id.native_ads_sponsor) != null) {
                        rootView.findViewById(R.id.native_ads_sponsor).setOnLongClickListener(v -> {
                            AdsUtils.showDebugInfo(adView, request, adSizes);
                            return false;
                        });
                    }
                    // The banner id lets scrollBannerHolder and the ad-ratio callback find the ad
                    // view later.
                    adView.setId(R.id.banner);
                    adView.setTag("ads");
                    ((ViewGroup) rootView.findViewById(R.id.banner_container)).addView(adView);
                    // The banner fills its container and is centred within it.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    adView.setLayoutParams(layoutParams);
                }, adSizes)
                .build();

        adLoader.loadAd(request);
    }

    /**
     * A public pass-through to scrollBannerHolder. It takes the same set of values that
     * initializeAndLoadAd hands to the BannerScrollListener it creates.
     */
    public static void handleBannerScroll(View rootView, Article article, List<String> prebidPlaced, AdUnit adUnit, Activity activity, int adSize,
                                          BannerHostListener bannerHostListener, LifecycleAdHandler lifecycleAdHandler,
                                          PleiadsAdListener pleiadsAdListener, String adUnitId,
                                          AdManagerAdRequest.Builder builder, AdSize[] adSizes, String slotUrl) {
        scrollBannerHolder(rootView, article, prebidPlaced, adUnit, activity, adSize, bannerHostListener, lifecycleAdHandler,
                pleiadsAdListener, adUnitId, builder, adSizes, slotUrl);
    }

    /**
     * Handles two jobs on each scroll: starting the deferred load once, and offsetting or padding
     * the banner inside its holder.
     */
    private static void scrollBannerHolder(View rootView, Article article, List<String> prebidPlaced, AdUnit adUnit, Activity activity, int adSize,
                                           BannerHostListener bannerHostListener, LifecycleAdHandler lifecycleAdHandler, PleiadsAdListener pleiadsAdListener,
                                           String adUnitId, AdManagerAdRequest.Builder builder, AdSize[] adSizes, String slotUrl) {
        int[] location = new int[2];
        rootView.findViewById(R.id.banner_holder_layout).getLocationOnScreen(location);

        // check if we have to load a prebid ad
        if (article != null && prebidPlaced.isEmpty() && location[0] == 0) {
            int screenHeight = UtilsBase.getScreenHeight(rootView.getContext());
            if (location[1] < screenHeight * 3 / 2) {
                prebidPlaced.add("");
                loadPrebid(adUnit, activity, rootView, adSize, bannerHostListener, lifecycleAdHandler, pleiadsAdListener, adUnitId,
                        builder, adSizes, article, slotUrl);
            }
        }

        // check if we have to scroll the banner
        if (location[1] == 0 || rootView.findViewById(R.id.banner) == null || rootView.findViewById(R.id.banner).getVisibility() != View.VISIBLE) {
            return;
        }

        int bannerHeight = rootView.findViewById(R.id.banner_holder_layout).getHeight();
        int adHeight = rootView.findViewById(R.id.banner).getHeight();
        if (adHeight == bannerHeight) {
            return;
        }
        // A taller ad scrolls inside the holder for a parallax effect. The offset goes linearly
        // from the full excess to 0 as the holder's bottom moves from a quarter to three quarters
        // of the screen height plus the holder height. For screen 2000, holder 500 and ad 1100:
        // the range is 2500 and the excess is 600; at top 100 the offset is 600, at top 1500 it is
        // 0, at top 800 it is 600-600*675/1250=276.
        if (adHeight > bannerHeight) {
            // Clears any centring padding set by an earlier pass when the ad was shorter.
            rootView.findViewById(R.id.banner).setPadding(0, 0, 0, 0);
            int screenHeight = UtilsBase.getScreenHeight(rootView.getContext()) + bannerHeight;
            int screenLocation = location[1] + bannerHeight;
            int delta = adHeight - bannerHeight;
            if (screenLocation >= screenHeight / 4) {
                if (screenLocation > screenHeight * 3 / 4) {
                    delta = 0;
                } else {
                    delta -= (delta * (screenLocation - screenHeight / 4)) / (screenHeight / 2);
                }
            }
            rootView.findViewById(R.id.banner_holder_layout).scrollTo(0, delta);
        } else {
            rootView.findViewById(R.id.banner).getLayoutParams().height = bannerHeight;
            rootView.findViewById(R.id.banner).setPadding(0, (bannerHeight - adHeight) / 2, 0, (bannerHeight - adHeight) / 2);
        }
    }

    /**
     * Binds a NativeAd to its view. Each text asset is set when non-empty and hidden otherwise.
     * Sponsor, media, title and clickable views must exist in the layout, while description and
     * button are optional. The media view and the call-to-action view are registered before
     * setNativeAd so the SDK tracks them. An empty call to action makes the button layout
     * INVISIBLE, keeping its space.
     */
    public static void fillNativeAd(NativeAd nativeAd, NativeAdView nativeAdView, ImageView.ScaleType imageScaleType) {
        if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            ((TextView) nativeAdView.findViewById(R.id.native_ads_sponsor)).setText(nativeAd.getAdvertiser());
        } else {
            nativeAdView.findViewById(R.id.native_ads_sponsor).setVisibility(View.GONE);
        }

        if (nativeAd.getMediaContent() != null) {
            ((MediaView) nativeAdView.findViewById(R.id.native_ads_media_view)).setMediaContent(nativeAd.getMediaContent());
            ((MediaView) nativeAdView.findViewById(R.id.native_ads_media_view)).setImageScaleType(imageScaleType);
            nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.native_ads_media_view));
        } else {
            nativeAdView.findViewById(R.id.native_ads_media_view).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) nativeAdView.findViewById(R.id.native_ads_title)).setText(nativeAd.getHeadline());
        } else {
            nativeAdView.findViewById(R.id.native_ads_title).setVisibility(View.GONE);
        }

        if (nativeAdView.findViewById(R.id.native_ads_description) != null) {
            if (!TextUtils.isEmpty(nativeAd.getBody())) {
                ((TextView) nativeAdView.findViewById(R.id.native_ads_description)).setText(nativeAd.getBody());
            } else {
                nativeAdView.findViewById(R.id.native_ads_description).setVisibility(View.GONE);
            }
        }

        if (nativeAdView.findViewById(R.id.native_ads_button) != null) {
            if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
                nativeAdView.findViewById(R.id.native_ads_button_layout).setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.findViewById(R.id.native_ads_button)).setText(nativeAd.getCallToAction());
            } else {
                nativeAdView.findViewById(R.id.native_ads_button_layout).setVisibility(View.INVISIBLE);
            }
        }

        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.native_ads_clickable));
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Binds a custom-format ad by hand, since it has no NativeAdView. It returns at once if either
     * argument is null. Impressions and clicks are reported manually below.
     */
    public static void fillNativeCustomAd(NativeCustomFormatAd nativeCustomFormatAd, ViewGroup nativeAdView, ImageView.ScaleType imageScaleType) {
        if (nativeCustomFormatAd == null || nativeAdView == null) {
            return;
        }
        CharSequence adTitle = nativeCustomFormatAd.getText(CUSTOM_AD_TITLE);
        CharSequence adBody = nativeCustomFormatAd.getText(CUSTOM_AD_BODY);
        CharSequence adSponsor = nativeCustomFormatAd.getText(CUSTOM_AD_SPONSOR);
        CharSequence adAction = nativeCustomFormatAd.getText(CUSTOM_AD_ACTION);
        NativeAd.Image adImage = nativeCustomFormatAd.getImage(CUSTOM_AD_IMAGE);

        if (!TextUtils.isEmpty(adSponsor)) {
            ((TextView) nativeAdView.findViewById(R.id.native_ads_sponsor)).setText(adSponsor);
        } else {
            nativeAdView.findViewById(R.id.native_ads_sponsor).setVisibility(View.GONE);
        }

        // With an image, the media view is made INVISIBLE so it keeps its space while the
        // ImageView shows the drawable. Without one, both views are removed from the layout.
        if (adImage == null || adImage.getDrawable() == null) {
            nativeAdView.findViewById(R.id.native_ads_media_view).setVisibility(View.GONE);
            nativeAdView.findViewById(R.id.native_ads_image_view).setVisibility(View.GONE);
        } else {
            nativeAdView.findViewById(R.id.native_ads_media_view).setVisibility(View.INVISIBLE);
            nativeAdView.findViewById(R.id.native_ads_image_view).setVisibility(View.VISIBLE);
            ((ImageView) nativeAdView.findViewById(R.id.native_ads_image_view)).setImageDrawable(adImage.getDrawable());
            ((ImageView) nativeAdView.findViewById(R.id.native_ads_image_view)).setScaleType(imageScaleType);
        }

        if (!TextUtils.isEmpty(adTitle)) {
            ((TextView) nativeAdView.findViewById(R.id.native_ads_title)).setText(adTitle);
        } else {
            nativeAdView.findViewById(R.id.native_ads_title).setVisibility(View.GONE);
        }

        if (nativeAdView.findViewById(R.id.native_ads_description) != null) {
            if (!TextUtils.isEmpty(adBody)) {
                ((TextView) nativeAdView.findViewById(R.id.native_ads_description)).setText(adBody);
            } else {
                nativeAdView.findViewById(R.id.native_ads_description).setVisibility(View.GONE);
            }
        }

        if (nativeAdView.findViewById(R.id.native_ads_button) != null) {
            if (!TextUtils.isEmpty(adAction)) {
                nativeAdView.findViewById(R.id.native_ads_button_layout).setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.findViewById(R.id.native_ads_button)).setText(adAction);
            } else {
                nativeAdView.findViewById(R.id.native_ads_button_layout).setVisibility(View.INVISIBLE);
            }
        }

        // The screen size is read once here and reused by every scroll callback.
        int screenWidth = UtilsBase.getScreenWidth(nativeAdView.getContext());
        int screenHeight = UtilsBase.getScreenHeight(nativeAdView.getContext());
        // The impression is recorded on the first scroll event where the view's top-left corner is
        // on screen: x within the left half and y within the screen height. The listener then
        // removes itself, so at most one impression is recorded. With no scroll at all, none is
        // recorded.
        nativeAdView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int[] location = new int[2];
                nativeAdView.getLocationOnScreen(location);
                if (location[0] >= 0 && location[0] <= screenWidth / 2
                        && location[1] >= 0 && location[1] < screenHeight) {
                    nativeCustomFormatAd.recordImpression();
                    nativeAdView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });

        // A click is reported with the asset name "Button". Ads that carry a Pleiads id then also
        // open the Pleiads activity.
        final String pleiadsId = getPleiadsId(nativeCustomFormatAd);
        if (nativeAdView.findViewById(R.id.native_ads_clickable) != null) {
            nativeAdView.findViewById(R.id.native_ads_clickable).setOnClickListener((View.OnClickListener) v -> {
                nativeCustomFormatAd.performClick("Button");
                if (pleiadsId != null) {
                    PleiadsActivityHelper.openPleiadsActivity(nativeAdView.getContext(), pleiadsId);
                }
            });
        }
    }

    /**
     * Returns the id only when both fields are present and the type matches exactly. Otherwise,
     * including for a null ad, it returns null.
     */
    private static String getPleiadsId(NativeCustomFormatAd nativeAd) {
        if (nativeAd != null) {
            CharSequence type = nativeAd.getText(CUSTOM_AD_TYPE);
            CharSequence id = nativeAd.getText(CUSTOM_AD_ID);
            if (type != null && id != null && CUSTOM_AD_TYPE_PLEIADS.equals(type.toString())) {
                return id.toString();
            }
        }
        return null;
    }
}

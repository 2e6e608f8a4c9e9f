/*
 * Requests one full-screen interstitial ad as soon as it is constructed, and shows it only if the
 * host activity is started when the load finishes. requestAd uses AppNexus when that is forced;
 * otherwise it sends a Prebid bid request and then a Google Ad Manager request. Each path ends in
 * a load callback that shows the ad, notifies a MainInterstitialHost host and records failures as
 * stat events. The host must forward onStart, onStop and onDestroy, because mIsActivityRunning,
 * which only those calls change, gates every display and the follow-up request after Prebid.
 */
package fr.fentefen.lefigarov3.data;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.AdView;
import com.appnexus.opensdk.InterstitialAdView;
import com.appnexus.opensdk.NativeAdResponse;
import com.appnexus.opensdk.ResultCode;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.fentefen.ads.R;
import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.MainInterstitialHost;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.AppNexusUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

import org.prebid.mobile.BannerAdUnit;

public class MainInterstitial {

    private Activity mActivity;
    /**
     * mAdView is set only on the AppNexus path, and mGAMAdView only after a Google ad loads, so
     * either may stay null.
     */
    private InterstitialAdView mAdView;
    private AdManagerInterstitialAd mGAMAdView;
    /**
     * False until onStart. A load that finishes before onStart or after onStop is logged but not
     * shown.
     */
    private boolean mIsActivityRunning;

    /**
     * The request starts here, before the host calls onStart, so the ad is shown only if onStart
     * arrives before the load completes.
     */
    public MainInterstitial(Activity mActivity) {
        this.mActivity = mActivity;

        requestAd();
    }

    private void requestAd() {
        // Nothing is requested unless ads are allowed and consent permits them.
        if (AdsUtils.canShowAds() && AdsUtils.canShowAdsBasedOnConsent()) {
            if (StatsManager.sForceUseAppNexus) {
                requestAppNexus();
            } else {
                requestGAM();
            }
        }
    }

    private void requestAppNexus() {
        mAdView = new InterstitialAdView(mActivity);

        // The view closes with no delay and on click. The load itself starts at the end of this
        // method through showAppNexusAd.
        mAdView.setLoadsInBackground(false);
        mAdView.setInventoryCodeAndMemberID(3273, AppNexusUtils.getMainInterstitialAdsId());
        mAdView.setCloseButtonDelay(0);
        mAdView.setDismissOnClick(true);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(AdView adView, String clickUrl) {
                // no-op
            }

            @Override
            public void onAdLoaded(AdView adView) {
                // Showing the ad decrements the shared stopped-activities counter once, as the
                // Google path does, and tells the host before the ad appears.
                if (AdsUtils.canShowAds() && mIsActivityRunning) {
                    AppNexusUtils.addAdsDebugInfo("onAdLoaded", mAdView, null);
                    CommonsBase.sStoppedActivitiesCounter--;

                    if (mActivity instanceof MainInterstitialHost) {
                        ((MainInterstitialHost) mActivity).interstitialDisplayed();
                    }
                    FirebaseCrashlytics.getInstance().setCustomKey("interstitial", adView.getCreativeId());
                    FirebaseCrashlytics.getInstance().setCustomKey("interstitial_timestamp", System.currentTimeMillis());
                    ((InterstitialAdView) adView).show();
                } else {
                    AppNexusUtils.addAdsDebugInfo("onAdLoaded-not shown", mAdView, null);
                }
            }

            @Override
            public void onAdRequestFailed(AdView adView, ResultCode resultCode) {
                AppNexusUtils.addAdsDebugInfo("onAdRequestFailed", mAdView, (resultCode != null ? resultCode.getMessage() : null));
                // The host hears of the failure only when both the view and the result code are
                // present; the stat also needs a context.
                if (adView != null && resultCode != null) {
                    if (adView.getContext() != null && adView.getContext().getApplicationContext() != null) {
                        Map<String, Object> attrs = new HashMap<>();
                        attrs.put("ad_provider", "AppNexus");
                        attrs.put("placement_id", adView.getPlacementID());
                        attrs.put("ad_error_code", resultCode.getMessage());
                        StatsManager.handleStat(adView.getContext(), 6, attrs);
                    }

                    if (mActivity instanceof MainInterstitialHost) {
                        ((MainInterstitialHost) mActivity).interstitialFailed();
                    }
                }
            }

            @Override
            public void onAdClicked(AdView adView) {
                // Clicks are reported as stat event 4, with the placement id stored under ad_type.
                if (adView != null && adView.getContext() != null) {
                    Map<String, Object> attrs = new HashMap<>();
                    attrs.put("ad_provider", "AppNexus");
                    attrs.put("ad_type", adView.getPlacementID());
                    StatsManager.handleStat(adView.getContext(), 4, attrs);
                }
            }

            @Override
            public void onAdImpression(AdView adView) {
                // no-op
            }

            @Override
            public void onAdCollapsed(AdView adView) {
                // no-op
            }

            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                AppNexusUtils.addAdsDebugInfo("onAdLoaded-native", mAdView, null);
            }

            @Override
            public void onAdExpanded(AdView adView) {
                // no-op
            }

            @Override
            public void onLazyAdLoaded(AdView adView) {
                // no-op
            }
        });

        showAppNexusAd();
    }

    private void requestGAM() {
        long startTime = System.currentTimeMillis();

        // Size index 0 selects the interstitial sizes. The second size is optional and is added
        // only when one is returned.
        AdSize mainInterstitialGAMSize = AdsUtils.getPrebidAdSize(0);
        AdSize secondMainInterstitialGAMSize = AdsUtils.getPrebidSecondAdSize(0);
        BannerAdUnit adUnit = new BannerAdUnit(AdsCommons.MAIN_INTERSTITIAL_PREBID_PLACEMENT_ID[UtilsBase.getTabletIndex()], mainInterstitialGAMSize.getWidth(), mainInterstitialGAMSize.getHeight());
        adUnit.setPbAdSlot(AdsCommons.MAIN_INTERSTITIAL_PREBID_PLACEMENT[UtilsBase.getTabletIndex()]);
        // A refresh period of Integer.MAX_VALUE milliseconds, about 24.8 days, keeps Prebid from
        // refreshing this one-shot unit.
        adUnit.setAutoRefreshPeriodMillis(Integer.MAX_VALUE);
        if (secondMainInterstitialGAMSize != null) {
            adUnit.addAdditionalSize(secondMainInterstitialGAMSize.getWidth(), secondMainInterstitialGAMSize.getHeight());
        }
        AdManagerAdRequest.Builder customRequestBuilder = new AdManagerAdRequest.Builder();
        AdsUtils.addCustomKeywords(customRequestBuilder, adUnit);
        // The Prebid result code is not checked, so the Ad Manager request goes out after any
        // outcome, but only while the activity is running.
        adUnit.fetchDemand(((resultCode, customTargeting) -> {
            if (mIsActivityRunning) {
                requestInterstitial(customRequestBuilder, startTime, customTargeting);
            }
        }));
    }

    /**
     * Copies each Prebid targeting pair into the request as a custom keyword before building it;
     * null targeting adds nothing.
     */
    private void requestInterstitial(AdManagerAdRequest.Builder customRequestBuilder, long startTime, Map<String, String> customTargeting) {
        if (customTargeting != null) {
            for (String key : customTargeting.keySet()) {
                AdsUtils.addCustomKeyword(customRequestBuilder, null, key, customTargeting.get(key));
            }
        }
        AdManagerAdRequest request = customRequestBuilder.build();
        String adUnit = AdsUtils.getMainInterstitialAdsId();

        AdManagerInterstitialAd.load(mActivity, adUnit, request, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Clearing the reference means a failed load leaves no older ad in place.
                mGAMAdView = null;
                AdsUtils.addAdsDebugInfo("main interstitial onAdFailedToLoad", null, null, null,
                        request, null, adUnit, startTime, null);

                if (mActivity != null) {
                    Map<String, Object> attrs = new HashMap<>();
                    attrs.put("ad_provider", "Google");
                    attrs.put("placement_id", AdsUtils.getMainInterstitialAdsId());
                    attrs.put("ad_error_code", adError.toString());
                    StatsManager.handleStat(mActivity, 6, attrs);

                    if (mActivity instanceof MainInterstitialHost) {
                        ((MainInterstitialHost) mActivity).interstitialFailed();
                    }
                }
            }

            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd admanagerInterstitialAd) {
                if (mActivity != null) {
                    // The loaded ad is stored and shown only when ads are still allowed and the
                    // activity is running. Otherwise it is logged and dropped without being
                    // stored.
                    if (AdsUtils.canShowAds() && mIsActivityRunning) {
                        mGAMAdView = admanagerInterstitialAd;
                        AdsUtils.addAdsDebugInfo("main interstitial onAdLoaded", null, mGAMAdView, null,
                                request, null, adUnit, startTime, null);
                        CommonsBase.sStoppedActivitiesCounter--;

                        if (mActivity instanceof MainInterstitialHost) {
                            ((MainInterstitialHost) mActivity).interstitialDisplayed();
                        }
                        FirebaseCrashlytics.getInstance().setCustomKey("interstitial", AdsUtils.getMainInterstitialAdsId());
                        FirebaseCrashlytics.getInstance().setCustomKey("interstitial_timestamp", System.currentTimeMillis());
                        mGAMAdView.show(mActivity);
                    } else {
                        AdsUtils.addAdsDebugInfo("main interstitial onAdLoaded-not shown", null, mGAMAdView, null,
                                request, null, adUnit, startTime, null);
                    }
                }
            }
        });
    }

    private void showAppNexusAd() {
        // The load is skipped when ads are not allowed or there is no network, and then no request
        // is made.
        if (AdsUtils.canShowAds() && UtilsBase.isNetworkAvailable(mAdView.getContext())) {
            mAdView.setAllowedSizes(AppNexusUtils.getMainInterstitialSize(mAdView.getContext()));
            AppNexusUtils.addCustomKeywords(mAdView);
            mAdView.setTag(R.id.time_tag, System.currentTimeMillis());
            mAdView.loadAd();
        }
    }

    /**
     * Only the AppNexus view is released here. Any exception from destroy is swallowed so the
     * host's teardown continues.
     */
    public void onDestroy() {
        if (mAdView != null) {
            try {
                mAdView.destroy();
            } catch (Exception e) {
                // no-op
            }
        }
    }

    /**
     * onStart and onStop open and close the window in which a loaded ad may be shown.
     */
    public void onStart() {
        mIsActivityRunning = true;
    }

    public void onStop() {
        mIsActivityRunning = false;
    }
}

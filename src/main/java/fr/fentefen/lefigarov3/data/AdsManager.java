package fr.fentefen.lefigarov3.data;

import android.app.Activity;
import android.view.View;

import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;

/** Loads an ad into its place: through AppNexus when it is forced, else through Google Ad Manager (with Prebid). */
public class AdsManager {

    /** adSize: 0 interstitial, 1 small banner, 2 big banner. */
    public static void initializeAndLoadAd(Activity activity, View rootView, String adUnitId, int adSize, Article article, String slotUrl,
                                           BannerHostListener bannerHostListener, LifecycleAdHandler lifecycleAdHandler,
                                           PleiadsAdListener pleiadsAdListener, int prebidType) {
        // When sForceUseAppNexus is set, AppNexus takes the place without the activity, the
        // Pleiads listener or the Prebid type, and its last argument is always false.
        if (StatsManager.sForceUseAppNexus) {
            AppNexusAdsManager.initializeAd(rootView, bannerHostListener, adSize, lifecycleAdHandler, adUnitId, article, slotUrl, false);
        } else {
            GAMAdsManager.initializeAndLoadAd(activity, rootView, adUnitId, adSize, article, slotUrl, bannerHostListener,
                    lifecycleAdHandler, pleiadsAdListener, prebidType);
        }
    }
}

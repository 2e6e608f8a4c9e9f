package fr.fentefen.lefigarov3.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.prebid.mobile.AdUnit;

import java.util.List;

import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;

/** Loads an article's banner once its place scrolls into view (GAMAdsManager.handleBannerScroll). */
public class BannerScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * One listener per banner place. Everything handleBannerScroll needs is held here and handed
     * to it unchanged on each scroll.
     */
    private final View rootView;
    private final Article article;
    private final List<String> prebidPlaced;
    private final AdUnit adUnit;
    private final Activity activity;
    private final int adSize;
    private final BannerHostListener bannerHostListener;
    private final LifecycleAdHandler lifecycleAdHandler;
    private final PleiadsAdListener pleiadsAdListener;
    private final String adUnitId;
    private final AdManagerAdRequest.Builder builder;
    private final AdSize[] adSizes;
    private final String slotUrl;

    public BannerScrollListener(View rootView, Article article, List<String> prebidPlaced, AdUnit adUnit, Activity activity, int adSize,
                                BannerHostListener bannerHostListener, LifecycleAdHandler lifecycleAdHandler, PleiadsAdListener pleiadsAdListener,
                                String adUnitId, AdManagerAdRequest.Builder builder, AdSize[] adSizes, String slotUrl) {
        this.rootView = rootView;
        this.article = article;
        // The caller's list is kept itself, not a copy. What handleBannerScroll adds to it is seen
        // by every holder of that list.
        this.prebidPlaced = prebidPlaced;
        this.adUnit = adUnit;
        this.activity = activity;
        this.adSize = adSize;
        this.bannerHostListener = bannerHostListener;
        this.lifecycleAdHandler = lifecycleAdHandler;
        this.pleiadsAdListener = pleiadsAdListener;
        this.adUnitId = adUnitId;
        this.builder = builder;
        this.adSizes = adSizes;
        this.slotUrl = slotUrl;
    }

    @Override
    public void onScrollChanged() {
        // This runs on every scroll change of the observed tree, many times per banner. Anything
        // that must happen once has to be guarded inside handleBannerScroll.
        GAMAdsManager.handleBannerScroll(rootView, article, prebidPlaced, adUnit, activity, adSize, bannerHostListener, lifecycleAdHandler,
                pleiadsAdListener, adUnitId, builder, adSizes, slotUrl);
    }
}

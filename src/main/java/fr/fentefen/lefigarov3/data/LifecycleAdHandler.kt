/*
 * Keeps references to loaded Google Mobile Ads and AppNexus ads so that lifecycle calls reach them
 * together. The add methods register non-null ads, pause and resume reach only the two banner
 * lists, and destroy releases every kind and empties the lists. destroyAllBanners releases just
 * the banners tagged under one container.
 */
package fr.fentefen.lefigarov3.data

import android.view.ViewGroup
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdResponse
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import fr.fentefen.lefigarov3.utils.UtilsBase

class LifecycleAdHandler  {

    /**
     * Set true by resume and false by pause and destroy, so it reflects the last of those calls.
     */
    var isResumed = false

    private val nativeAds = ArrayList<NativeAd>()
    private val nativeCustomAds = ArrayList<NativeCustomFormatAd>()
    private val bannerViews = ArrayList<BaseAdView>()
    private val appNexusBannerViews = ArrayList<AdView>()
    private val appNexusNative = ArrayList<NativeAdResponse>()

    fun addNativeAd(nativeAd: NativeAd?) {
        if (nativeAd != null) {
            nativeAds.add(nativeAd)
        }
    }

    fun addNativeCustomAd(nativeAd: NativeCustomFormatAd?) {
        if (nativeAd != null) {
            nativeCustomAds.add(nativeAd)
        }
    }

    fun addBanner(banner: BaseAdView?) {
        if (banner != null) {
            bannerViews.add(banner)
        }
    }

    fun addAppNexusBanner(banner: AdView?) {
        if (banner != null) {
            appNexusBannerViews.add(banner)
        }
    }

    fun addAppNexusNative(response: NativeAdResponse?) {
        if (response != null) {
            appNexusNative.add(response)
        }
    }

    /**
     * Each list is cleared after its ads are destroyed, so a second call does nothing and the
     * handler can be filled again.
     */
    fun destroy() {
        isResumed = false
        for (nativeAd in nativeAds) {
            nativeAd.destroy()
        }
        nativeAds.clear()
        for (nativeAd in nativeCustomAds) {
            nativeAd.destroy()
        }
        nativeCustomAds.clear()
        for (banner in bannerViews) {
            banner.destroy()
        }
        bannerViews.clear()
        for (banner in appNexusBannerViews) {
            banner.activityOnDestroy()
        }
        appNexusBannerViews.clear()
        for (nativeAd in appNexusNative) {
            nativeAd.destroy()
        }
        appNexusNative.clear()
    }

    fun destroyAllBanners(container: ViewGroup?) {
        // This local list shadows the field, which is reached through this; a tagged view that is
        // not a BaseAdView throws ClassCastException at the cast.
        val bannerViews = UtilsBase.getViewsByTag(container, "ads")
        for (view in bannerViews) {
            this.bannerViews.remove(view)
            (view as BaseAdView).destroy()
        }
        // Clears only the local list returned by getViewsByTag.
        bannerViews.clear()

        val appNexusBannerViews = UtilsBase.getViewsByTag(container, "ads_app_nexus")
        for (view in appNexusBannerViews) {
            this.appNexusBannerViews.remove(view)
            (view as AdView).activityOnDestroy()
        }
        appNexusBannerViews.clear()
    }

    /**
     * Native ads get no pause or resume calls; only banner views are paused.
     */
    fun pause() {
        isResumed = false
        for (bannerView in bannerViews) {
            bannerView.pause()
        }
        for (bannerView in appNexusBannerViews) {
            bannerView.activityOnPause()
        }
    }

    fun resume() {
        isResumed = true
        for (bannerView in bannerViews) {
            bannerView.resume()
        }
        for (bannerView in appNexusBannerViews) {
            bannerView.activityOnResume()
        }
    }
}

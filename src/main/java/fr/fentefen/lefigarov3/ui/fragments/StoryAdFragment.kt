/*
 * Shows one native ad in a fragment, requesting it from the Google Mobile Ads SDK once the
 * activity is created. loadAd builds an Ad Manager request with shared custom keywords and, inside
 * a GazetteActivity, that activity's content URL. The loaded ad is passed to fillAd, which binds
 * it to the native ad view through GAMAdsManager. The fragment keeps the current ad so it can
 * destroy the previous one when a new ad arrives and the last one when the view is destroyed.
 */
package fr.fentefen.lefigarov3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import fr.fentefen.gazette.R
import fr.fentefen.lefigarov3.data.GAMAdsManager
import fr.fentefen.lefigarov3.ui.activities.GazetteActivity
import fr.fentefen.lefigarov3.utils.AdsUtils

/**
 * Fragment to display an advertisement as a Native Ad.
 */
class StoryAdFragment : BaseFragment() {
    /**
     * Owned by this fragment once filled; destroyed when a newer ad replaces it or in
     * onDestroyView.
     */
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null

    /**
     * Assigns the assets of the provided ad to views in the layout.
     * @param nativeAd The Native Ad to attach to the layout.
     */
    private fun fillAd(nativeAd: NativeAd?) {
        // Skips binding when the ad is null or the fragment has no view or activity to show it in.
        if (nativeAd == null || view == null || activity == null) {
            return
        }

        // If this request succeeded, make sure any previous ad is unregistered.
        if (this.nativeAd != null) {
            this.nativeAd!!.destroy()
        }

        this.nativeAd = nativeAd
        GAMAdsManager.fillNativeAd(nativeAd, requireView().findViewById(R.id.native_ad), ImageView.ScaleType.FIT_CENTER)
    }

    private fun loadAd() {
        // The same start time goes into both the success and failure debug entries for this
        // request.
        val startingTimestamp = System.currentTimeMillis()
        val adsId: String? = AdsUtils.getNativeStoryAdsId()
        val requestBuilder = AdManagerAdRequest.Builder()
        AdsUtils.addCustomKeywords(requestBuilder, null)
        if (activity != null && activity is GazetteActivity) {
            requestBuilder.setContentUrl((activity as GazetteActivity).getGazetteUrl())
        }
        val request = requestBuilder.build()
        val builder: AdLoader = AdLoader.Builder(requireContext(), adsId)
            .forNativeAd(NativeAd.OnNativeAdLoadedListener { nativeAd ->
                AdsUtils.addAdsDebugInfo("native - onAdLoad", null, null, nativeAd, request, null, adsId, startingTimestamp, null)
                // An ad that arrives after the activity is gone or destroyed is released at once
                // instead of being bound.
                if (activity == null || (activity!!.isDestroyed)) {
                    nativeAd.destroy()
                    return@OnNativeAdLoadedListener
                }
                fillAd(nativeAd)
            })
            .withAdListener(object: AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Record the failure in the ads debug info.
                    AdsUtils.addAdsDebugInfo("native - onAdFailedToLoad", null, null, null, request, adError.toString(), adsId, startingTimestamp, null)
                }
            })
            .build()
        builder.loadAd(request)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadAd()
    }

    /**
     * These BaseFragment hooks are empty because this fragment reads no arguments and keeps no
     * saved state.
     */
    override fun populateArguments(savedInstanceState: Bundle?) {

    }

    override fun restoreState(savedInstanceState: Bundle?) {

    }

    override fun saveState(outState: Bundle?) {

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_story_ad, container, false)
        nativeAdView = view.findViewById(R.id.native_ad)
        return view
    }

    override fun onDestroyView() {
        // Releases the current ad together with the view it was bound to.
        nativeAd?.destroy()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): StoryAdFragment {
            return StoryAdFragment()
        }
    }
}

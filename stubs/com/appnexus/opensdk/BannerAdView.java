package com.appnexus.opensdk;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): a banner ad view. */
public class BannerAdView extends AdView {
    public enum AdAlignment { CENTER }

    private ArrayList<AdSize> adSizes;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(ArrayList<AdSize> adSizes) {
        this.adSizes = adSizes;
    }

    public ArrayList<AdSize> getAdSizes() {
        return adSizes;
    }

    public void setAdSize(int width, int height) {
        adSizes = new ArrayList<>();
        adSizes.add(new AdSize(width, height));
    }

    public void setMaxSize(int width, int height) {
        setAdSize(width, height);
    }

    public void setAllowNativeDemand(boolean allow) {
    }

    public void setAllowVideoDemand(boolean allow) {
    }

    public void setAdAlignment(AdAlignment alignment) {
    }

    /**
     * Ignored here; the real view reloads its ad at this interval.
     */
    public void setAutoRefreshInterval(int interval) {
    }
}

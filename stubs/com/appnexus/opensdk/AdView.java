package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.ArrayList;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): an ad view; every request ends in "unable to fill". */
public abstract class AdView extends FrameLayout {
    private final ArrayList<Pair<String, String>> customKeywords = new ArrayList<>();
    private String inventoryCode;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setInventoryCodeAndMemberID(int memberId, String inventoryCode) {
        this.inventoryCode = inventoryCode;
    }

    public String getInventoryCode() {
        return inventoryCode;
    }

    public String getPlacementID() {
        return null;
    }

    public void setLoadsInBackground(boolean loadsInBackground) {
    }

    public void addCustomKeywords(String key, String value) {
        customKeywords.add(new Pair<>(key, value));
    }

    public void clearCustomKeywords() {
        customKeywords.clear();
    }

    public ArrayList<Pair<String, String>> getCustomKeywords() {
        return customKeywords;
    }

    public ANAdResponseInfo getAdResponseInfo() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }

    public int getCreativeHeight() {
        return 0;
    }

    public boolean loadAd() {
        // Always reports unable to fill on the main thread; the real view requests an ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdRequestFailed(this, new ResultCode("UNABLE_TO_FILL"));
            }
        });
        return true;
    }

    public void activityOnPause() {
    }

    public void activityOnResume() {
    }

    public void activityOnDestroy() {
    }
}

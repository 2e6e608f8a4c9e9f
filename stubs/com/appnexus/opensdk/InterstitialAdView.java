package com.appnexus.opensdk;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): a full-screen ad view; it never holds an ad. */
public class InterstitialAdView extends AdView {
    public InterstitialAdView(Context context) {
        super(context);
    }

    public void setCloseButtonDelay(int delay) {
    }

    public void setDismissOnClick(boolean dismissOnClick) {
    }

    public void setAllowedSizes(ArrayList<AdSize> sizes) {
    }

    /** Shows the ad it holds; it never holds one. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}

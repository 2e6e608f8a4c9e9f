package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.ResponseInfo;

/** Stand-in for Google Mobile Ads (an ad service, not rebuilt): a full-screen ad; none is ever made. */
public abstract class AdManagerInterstitialAd {
    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();
}

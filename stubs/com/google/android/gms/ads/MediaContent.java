package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (an ad service, not rebuilt): the media of a native ad. */
public interface MediaContent {
}

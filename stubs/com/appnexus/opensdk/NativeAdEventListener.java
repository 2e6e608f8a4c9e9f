package com.appnexus.opensdk;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): events of a tracked native ad. */
public interface NativeAdEventListener {
}

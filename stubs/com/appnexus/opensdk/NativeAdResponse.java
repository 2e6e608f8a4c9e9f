package com.appnexus.opensdk;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): a native ad; none is ever made. */
public interface NativeAdResponse {
    String getTitle();

    String getDescription();

    String getAdditionalDescription();

    String getImageUrl();

    ImageSize getImageSize();

    String getCallToAction();

    String getSponsoredBy();

    String getCreativeId();

    void destroy();

    interface ImageSize {
        int getWidth();

        int getHeight();
    }
}

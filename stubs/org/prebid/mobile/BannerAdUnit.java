package org.prebid.mobile;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): a banner placement. */
public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(String configId, int width, int height) {
        super(configId);
    }

    public void addAdditionalSize(int width, int height) {
    }
}

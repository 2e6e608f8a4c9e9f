package org.prebid.mobile;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): a native placement. */
public class NativeAdUnit extends AdUnit {
    public NativeAdUnit(String configId) {
        super(configId);
    }
}

package com.amazon.device.ads;

/** Stand-in for Amazon Publisher Services (an ad service, not rebuilt): the answer of a bid request. */
public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}

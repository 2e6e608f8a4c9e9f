package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Amazon Publisher Services (an ad service, not rebuilt): every bid request ends in "no fill". */
public class DTBAdRequest {
    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError("NO_FILL")));
    }
}

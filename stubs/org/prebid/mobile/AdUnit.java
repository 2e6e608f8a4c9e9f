package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): a placement; every bid request ends in "no bids". */
public abstract class AdUnit {
    private final String configId;
    private final Map<String, String> contextData = new HashMap<>();
    private String pbAdSlot;

    AdUnit(String configId) {
        this.configId = configId;
    }

    public void setPbAdSlot(String pbAdSlot) {
        this.pbAdSlot = pbAdSlot;
    }

    /**
     * Ignored; Prebid Mobile refetches demand at this period.
     */
    public void setAutoRefreshPeriodMillis(int periodMillis) {
    }

    public void addContextData(String key, String value) {
        contextData.put(key, value);
    }

    public void fetchDemand(OnCompleteListener2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS, null));
    }
}

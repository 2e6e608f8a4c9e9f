package org.prebid.mobile;

import android.content.Context;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): its settings. */
public class PrebidMobile {
    public static void setApplicationContext(Context context) {
    }

    public static void setPrebidServerAccountId(String accountId) {
    }

    public static void setPrebidServerHost(Host host) {
    }

    public static void setTimeoutMillis(int timeoutMillis) {
    }
}

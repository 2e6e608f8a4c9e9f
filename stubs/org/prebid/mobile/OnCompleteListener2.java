package org.prebid.mobile;

import java.util.Map;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): the answer of a bid request with its targeting keys. */
public interface OnCompleteListener2 {
    void onComplete(ResultCode resultCode, Map<String, String> unmodifiableMap);
}

package org.prebid.mobile;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): the outcome of a bid request. */
public enum ResultCode {
    SUCCESS, NO_BIDS
}

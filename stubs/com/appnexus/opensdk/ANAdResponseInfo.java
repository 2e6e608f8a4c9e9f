package com.appnexus.opensdk;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): what an ad answer says of itself. */
public class ANAdResponseInfo {
    public String getAuctionId() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }
}

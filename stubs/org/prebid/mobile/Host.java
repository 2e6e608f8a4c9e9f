package org.prebid.mobile;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): the bid server. */
public enum Host {
    CUSTOM;

    private String hostUrl;

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }
}

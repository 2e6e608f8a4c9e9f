package org.prebid.mobile;

/** Stand-in for Prebid Mobile (an ad service, not rebuilt): the targeting and consent it is handed. */
public class TargetingParams {
    public static void setStoreUrl(String storeUrl) {
    }

    public static void setBundleName(String bundleName) {
    }

    public static void setDomain(String domain) {
    }

    public static void setSubjectToGDPR(Boolean subject) {
    }

    public static void setPurposeConsents(String purposeConsents) {
    }

    public static void setGDPRConsentString(String consentString) {
    }
}

package com.appnexus.opensdk;

import android.content.Context;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): the consent it is handed. */
public class ANGDPRSettings {
    public static void setConsentRequired(Context context, boolean required) {
    }

    public static void setConsentString(Context context, String consentString) {
    }

    public static void setPurposeConsents(Context context, String purposeConsents) {
    }

    public static void reset(Context context) {
    }
}

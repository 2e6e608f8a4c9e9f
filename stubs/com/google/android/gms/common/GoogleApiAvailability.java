package com.google.android.gms.common;

import android.content.Context;

/** Stand-in for Google Play services (not served): the services the app uses are the stand-ins here, so they are available. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS; Play services reports what the device has.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

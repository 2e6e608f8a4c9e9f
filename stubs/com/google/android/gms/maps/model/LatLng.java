package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLng (Play services, not served): a latitude and a longitude, in degrees. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given; Google Maps clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

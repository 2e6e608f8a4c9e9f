package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (a map renderer, not rebuilt): a marker to add. */
public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}

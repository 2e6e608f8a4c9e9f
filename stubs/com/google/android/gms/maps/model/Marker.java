package com.google.android.gms.maps.model;

/** Stand-in for Google Maps (a map renderer, not rebuilt): a marker on the map. */
public class Marker {
    public final LatLng position;
    public String title;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

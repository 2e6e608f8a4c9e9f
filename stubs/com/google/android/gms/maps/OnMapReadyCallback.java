package com.google.android.gms.maps;

/** Stand-in for Google Maps (a map renderer, not rebuilt). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

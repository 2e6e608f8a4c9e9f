package com.google.android.gms.maps;

/** Stand-in for Google Maps (a map renderer, not rebuilt): the map's controls. */
public class UiSettings {
    public boolean zoomControlsEnabled;
    public boolean allGesturesEnabled = true;
    public boolean scrollGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        // Leaves the scroll setting as is; Google Maps sets every gesture.
        allGesturesEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}

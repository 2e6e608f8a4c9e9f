package com.google.android.gms.maps;

import androidx.fragment.app.Fragment;

/** Stand-in for Google Maps (a map renderer, not rebuilt): a blank fragment whose map keeps what it is handed. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once on the caller's thread; Google Maps calls back on the main thread.
        callback.onMapReady(map);
    }
}

package com.taboola.android.api;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): a recommendation request for a page. */
public class TBRecommendationsRequest {
    public TBRecommendationsRequest(String pageUrl, String sourceType) {
    }

    public void addPlacementRequest(TBPlacementRequest placementRequest) {
    }
}

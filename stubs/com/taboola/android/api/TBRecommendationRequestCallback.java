package com.taboola.android.api;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): the answer of a recommendation request. */
public interface TBRecommendationRequestCallback {
    void onRecommendationsFetched(TBRecommendationsResponse response);

    void onRecommendationsFailed(Throwable throwable);
}

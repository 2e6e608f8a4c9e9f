package com.taboola.android.api;

import java.util.Map;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): recommendations by placement; none is ever made. */
public interface TBRecommendationsResponse {
    Map<String, TBPlacement> getPlacementsMap();
}

package com.taboola.android.api;

import java.util.List;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): the items of a placement. */
public interface TBPlacement {
    List<TBRecommendationItem> getItems();
}

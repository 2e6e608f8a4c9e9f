package com.taboola.android.api;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): one placement of a request. */
public class TBPlacementRequest {
    public TBPlacementRequest(String name, int recommendationCount) {
    }

    public TBPlacementRequest setThumbnailSize(int width, int height) {
        return this;
    }

    public TBPlacementRequest setTargetType(String targetType) {
        return this;
    }
}
